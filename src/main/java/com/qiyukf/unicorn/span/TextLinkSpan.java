/*
 * Clickable span that passes its context, text and url to the listener from setListener. Without
 * an updateDrawState override, it keeps ClickableSpan's default link styling.
 */
package com.qiyukf.unicorn.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.unicorn.util.richtext.SpanClickListener;

public class TextLinkSpan extends ClickableSpan {

    private Context context;
    private String text;
    private String url;

    private SpanClickListener listener;

    public TextLinkSpan(Context context, String text, String url) {
        this.context = context;
        this.text = text;
        this.url = url;
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if(listener != null) {
            listener.onLinkClick(context, text, url);
        }
    }
}
