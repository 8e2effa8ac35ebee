package com.qiyukf.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import app.chat.session.ui.MessageAdapter;

/**
 * Base of the chat message rows: inflate builds the row from getContentResId and looks its views
 * up once; bind then shows one message in those views, so a row can be reused.
 */
public abstract class MsgViewHolderBase {

    // Public: the click listeners of a row are classes of their own that read these.
    public Context context;
    public IMMessage message;
    /**
     * The row's bubble: the root of the row's layout.
     */
    protected View contentContainer;
    private View contentView;
    private MessageAdapter adapter;

    public View inflate(Context context, ViewGroup parent) {
        this.context = context;
        // attachToRoot is false because the list adds the row itself. The parent only supplies
        // layout params.
        contentView = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        contentContainer = contentView;
        // Runs after contentView is set, so subclasses' findViewById calls work.
        inflateContentView();
        return contentView;
    }

    /**
     * Must follow inflate. The same views are refilled for each message, so every bind must set
     * all of them.
     */
    public void bind(IMMessage message) {
        this.message = message;
        bindContentView();
    }

    /**
     * Shows the bound message again, after its status or content changed.
     */
    public void refreshCurrentItem() {
        // Needs an earlier bind. Without one, the message is null.
        bind(message);
    }

    /**
     * The list that shows this row.
     */
    public void setAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    protected MessageAdapter getAdapter() {
        return adapter;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected View findViewById(int id) {
        // Searches this row only.
        return contentView.findViewById(id);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * Bubble background of an outgoing message; 0 keeps the background of the row's own layout.
     */
    protected int rightBackground() {
        return 0;
    }

    /**
     * Bubble background of an incoming message; 0 keeps the background of the row's own layout.
     */
    protected int leftBackground() {
        return 0;
    }
}
