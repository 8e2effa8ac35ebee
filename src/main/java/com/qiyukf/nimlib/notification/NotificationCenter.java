package com.qiyukf.nimlib.notification;

import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * Keeps the status bar in step with message events.
 */
public class NotificationCenter {

    /**
     * Created on the first post; guarded by the class lock that post holds.
     */
    private static StatusBarNotifier notifier;

    /**
     * A revoked message may still show in the status bar, so the message notifications are
     * cleared.
     */
    public static synchronized void post(RevokeMsgNotification notification) {
        if (notifier == null) {
            notifier = new StatusBarNotifier();
        }
        notifier.clearMessageNotifications();
    }
}
