package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;

/**
 * Readies a message the server delivered before it is stored: its direction as this account sees
 * it, and its status, sent for this account's own messages (sent from another device) and unread
 * for the others.
 */
public class IncomingMessageHelper {

    public static void process(SessionMessage message) {
        // TextUtils.equals is null-safe: a null sender with a null current account counts as
        // equal, so such a message is treated as this account's own.
        boolean own = TextUtils.equals(message.getFromAccount(), SdkContext.getAccount());
        message.setDirect(own ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        // An own message counts as sent, never unread, since it came from another device.
        message.setStatus(own ? MsgStatusEnum.success : MsgStatusEnum.unread);
    }
}
