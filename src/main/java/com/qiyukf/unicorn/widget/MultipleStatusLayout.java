package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame for content that may be replaced by a state view (loading, empty, error); showContent
 * shows the content children again.
 */
public class MultipleStatusLayout extends FrameLayout {

    public MultipleStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        // Only the direct children are made visible; their own children keep their visibility.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
