package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class SessionUtil {

    /**
     * A message with no sender or time gets the current account and the current time.
     */
    public static void fill(SessionMessage message) {
        if (TextUtils.isEmpty(message.getFromAccount())) {
            message.setFromAccount(SdkContext.getAccount());
        }
        if (message.getTime() <= 0) {
            message.setTime(System.currentTimeMillis());
        }
    }

    /**
     * The messages to hand to the receive observers, less those of the session excludeSessionId;
     * none when notify is off.
     */
    public static List<IMMessage> pack(ArrayList<SessionMessage> messages, String excludeSessionId, boolean notify) {
        List<IMMessage> list = new ArrayList<>();
        if (!notify) {
            return list;
        }
        for (SessionMessage message : messages) {
            if (TextUtils.isEmpty(excludeSessionId) || !excludeSessionId.equals(message.getSessionId())) {
                list.add(message);
            }
        }
        return list;
    }
}
