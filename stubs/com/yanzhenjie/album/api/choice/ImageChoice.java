package com.yanzhenjie.album.api.choice;

import android.content.Context;

import com.yanzhenjie.album.api.ImageMultipleWrapper;

/**
 * Stand-in (album picker): the image choice; the app uses the multiple-choice picker.
 */
public final class ImageChoice {
    private final Context mContext;

    public ImageChoice(Context context) {
        mContext = context;
    }

    public ImageMultipleWrapper multipleChoice() {
        return new ImageMultipleWrapper(mContext);
    }
}
