package com.qiyukf.unicorn.util.richtext;

import android.content.Context;

import java.util.List;

/**
 * Receives clicks on the rich-text spans, with what each span links to.
 */
public interface SpanClickListener {

    /**
     * An entry of a list was clicked; items is the whole list.
     */
    void onItemClick(Context context, List<String> items, int position);

    void onTextClick(Context context, String text);

    /**
     * text is what the span shows and url is its target; the two may differ.
     */
    void onLinkClick(Context context, String text, String url);
}
