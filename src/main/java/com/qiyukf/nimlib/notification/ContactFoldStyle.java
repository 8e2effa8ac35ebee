package com.qiyukf.nimlib.notification;

import android.content.Context;

import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

/**
 * One notification per session; a new message replaces its session's notification.
 */
class ContactFoldStyle extends ExpandStyle {

    ContactFoldStyle(Context context) {
        super(context);
    }

    @Override
    int idOf(SessionMessage message) {
        // The id follows the session key, so each session keeps one id and a null key shares id 0.
        String key = SessionUtil.getSessionKey(message.getSessionType(), message.getSessionId());
        return key == null ? 0 : key.hashCode();
    }
}
