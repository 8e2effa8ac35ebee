package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a file name on one line; a long name is shortened in the middle, so its extension stays
 * in sight.
 */
public class FileNameTextView extends TextView {

    public FileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Middle ellipsizing takes effect only on a single line.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
