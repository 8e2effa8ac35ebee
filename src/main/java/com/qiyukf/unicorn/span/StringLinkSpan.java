/*
 * Clickable span that passes its context and text to the listener from setListener on click, and
 * ignores clicks while no listener is set.
 */
package com.qiyukf.unicorn.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.unicorn.util.richtext.SpanClickListener;

public class StringLinkSpan extends ClickableSpan {

    private Context context;
    private String text;

    private SpanClickListener listener;

    public StringLinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if(listener != null) {
            listener.onTextClick(context, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Link color without an underline, unlike ClickableSpan's default.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
