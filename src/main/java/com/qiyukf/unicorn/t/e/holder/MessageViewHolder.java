package com.qiyukf.unicorn.t.e.holder;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.SdkContext;

/**
 * Base of the template message rows: a message row (inflate, bind) whose bind fills the views in
 * two steps, so the chat list shows template rows like any other row.
 */
public abstract class MessageViewHolder extends MsgViewHolderBase {

    @Override
    protected void bindContentView() {
        // bindContent always runs before refreshContent, so a refresh can rely on what bindContent
        // filled in.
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

    /**
     * A template message can be acted on only while its session is the open one.
     */
    protected boolean isMessageValid() {
        // Valid exactly while the session manager holds a record for the message's session id.
        return SdkContext.getSessionManager().getSessionRecord(message.getSessionId()) != null;
    }

    /**
     * The service's number for the session the message came in; 0 when its id is no number.
     */
    protected long getMsgSessionId() {
        try {
            // For example, "12345" gives 12345; a null id also throws NumberFormatException and
            // gives 0.
            return Long.parseLong(message.getSessionId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The list draws each row from its own layout; rows that stand outside any bubble or avatar
     * say so here.
     */
    protected boolean hasBubble() {
        return true;
    }

    protected boolean showAvatar() {
        return true;
    }
}
