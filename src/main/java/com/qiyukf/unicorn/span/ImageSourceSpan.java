/*
 * Image span carrying a source string; getSource returns only what setSource stored, not the
 * constructor argument.
 */
package com.qiyukf.unicorn.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImageSourceSpan extends ImageSpan {

    private String source;

    public ImageSourceSpan(Drawable d, String source) {
        super(d, source, 0);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
