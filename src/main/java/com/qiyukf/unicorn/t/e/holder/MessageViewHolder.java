package com.qiyukf.unicorn.t.e.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Base of the template message rows: inflate builds the row from getContentResId and looks its
 * views up once; bind then shows one message in those views, so a row can be reused.
 */
public abstract class MessageViewHolder {

    protected Context context;
    protected IMMessage message;
    private View contentView;

    public View inflate(Context context, ViewGroup parent) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        return contentView;
    }

    public void bind(IMMessage message) {
        this.message = message;
        bindContent();
        refreshContent();
    }

    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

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
