package com.qiyukf.unicorn.api.customization.msg_list;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Custom handling of a message shown in the list.
 */
public interface UnicornMessageHandler {
    /**
     * @param isRead whether the message was already read
     * @return whether the message was handled, which marks it read
     */
    boolean onMessage(Context context, IMMessage message, boolean isRead);
}
