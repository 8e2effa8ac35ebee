/*
 * Clickable span for one entry of a string list. A click passes the context, the whole list and
 * the position to the listener from setListener, and does nothing while no listener is set.
 */
package com.qiyukf.unicorn.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.unicorn.util.richtext.SpanClickListener;

import java.util.List;

public class ListLinkSpan extends ClickableSpan {

    private Context context;
    private List<String> items;
    private int position;

    private SpanClickListener listener;

    public ListLinkSpan(Context context, List<String> items, int position) {
        this.context = context;
        this.items = items;
        this.position = position;
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if(listener != null) {
            listener.onItemClick(context, items, position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Uses the paint's link color with no underline, replacing ClickableSpan's default look.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
