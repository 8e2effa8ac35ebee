package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * The customer-service session's messages.
 */
public interface YsfService {
    /**
     * Stores the message's new status; with needUpdate it is written through at once.
     */
    void updateIMMessageStatus(IMMessage message, boolean needUpdate);

    /**
     * Stores the changed message (its attachment's state included); immediately writes it through
     * at once.
     */
    void updateMessage(IMMessage message, boolean immediately);

    /**
     * Keeps a message made on this side in the session's history without sending it; with
     * needUpdate it is shown at once.
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needUpdate);
}
