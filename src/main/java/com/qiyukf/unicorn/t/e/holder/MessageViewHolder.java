package com.qiyukf.unicorn.t.e.holder;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;

/**
 * Base of the template message rows: a message row (inflate, bind) whose bind fills the views in
 * two steps, so the chat list shows template rows like any other row.
 */
public abstract class MessageViewHolder extends MsgViewHolderBase {

    @Override
    protected void bindContentView() {
        bindContent();
        refreshContent();
    }

    /**
     * Rows that fill their views once per message override this one.
     */
    protected void bindContent() {
    }

    /**
     * Rows that redraw on every bind override this one.
     */
    protected void refreshContent() {
    }
}
