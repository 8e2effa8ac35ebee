package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for XEditText (com.xw.repo:xedittext), which no registry here serves: an EditText whose
 * text can be read trimmed.
 */
public class XEditText extends EditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTrimmedString() {
        return getText().toString().trim();
    }
}
