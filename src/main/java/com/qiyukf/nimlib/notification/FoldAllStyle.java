package com.qiyukf.nimlib.notification;

import android.content.Context;

import com.qiyukf.nimlib.session.SessionMessage;

import java.util.Map;

/**
 * A single notification for all messages; with more than one session unread it is titled with
 * the app's name.
 */
class FoldAllStyle extends ExpandStyle {

    FoldAllStyle(Context context) {
        super(context);
    }

    @Override
    int idOf(SessionMessage message) {
        // Every message gets the same id, so each one replaces the single notification.
        return NotificationType.MESSAGE.getCode();
    }

    @Override
    public String buildTitle(SessionMessage message, int unreadCount, Map<String, SessionMessage> unreadAccounts,
                             String sessionName, boolean titleOnlyAppName) {
        // With more than one unread session, no single session name fits as the title.
        return titleOnlyAppName || unreadAccounts.size() > 1 ? getAppLabel() : sessionName;
    }
}
