package com.yanzhenjie.album.api.widget;

import android.content.Context;

/**
 * Stand-in (album picker): the look of the picker screen; the app sets the dark style and a title.
 */
public class Widget {
    private final boolean mDark;
    private final String mTitle;

    private Widget(Builder builder) {
        mDark = builder.mDark;
        mTitle = builder.mTitle;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean mDark;
        private String mTitle;

        private Builder(boolean dark) {
            mDark = dark;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
