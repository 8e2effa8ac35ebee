/*
 * Decides how message notifications are numbered, titled and worded, and how they are removed. By
 * default there is one per message, and subclasses override idOf to fold several messages under
 * one id. getNotificationId records each id it hands out under the message's session key. dispatch
 * uses that record to cancel either every notification or only the sessions named in an ack event.
 * Both methods lock the record, so adding and cancelling ids never overlap.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One notification per message. The ids posted are kept per session, so clearing removes them all
 * and a session read elsewhere removes its own.
 */
class ExpandStyle extends NotificationStyle {

    /** Extra of the tap intent: the notified messages as a JSON array. */
    static final String EXTRA_MESSAGES = "com.qiyukf.nim.EXTRA.NOTIFY_CONTENT";

    /**
     * Maps a session key to the notification ids posted for it. A set stores an id reused by a
     * folding subclass only once per session.
     */
    private final Map<String, Set<Integer>> postedIds = new HashMap<>();

    ExpandStyle(Context context) {
        super(context);
    }

    /**
     * A message without a uuid gets id 0, so all such messages share one notification.
     */
    int idOf(SessionMessage message) {
        return message.getUuid() == null ? 0 : message.getUuid().hashCode();
    }

    @Override
    public int getNotificationId(SessionMessage message) {
        int id = idOf(message);
        synchronized (postedIds) {
            String key = SessionUtil.getSessionKey(message.getSessionType(), message.getSessionId());
            Set<Integer> ids = postedIds.get(key);
            // The first id seen for a session creates that session's set.
            if (ids == null) {
                ids = new HashSet<>();
                postedIds.put(key, ids);
            }
            ids.add(id);
        }
        return id;
    }

    /**
     * Opens the configured entrance, else the launcher activity; null when there is neither.
     */
    @Override
    public PendingIntent createPendingIntent(Map<String, SessionMessage> sessionMap) {
        StatusBarNotificationConfig config = SdkContext.getOptions().statusBarNotificationConfig;
        // The configured entrance activity comes first. Otherwise the app's launch intent is used,
        // which is null when the package has no launcher activity.
        Intent intent = config != null && config.notificationEntrance != null
                ? new Intent(context, config.notificationEntrance)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        // Every message in the map travels with the intent, encoded by buildMessageExtras under
        // EXTRA_MESSAGES.
        intent.putExtra(EXTRA_MESSAGES, buildMessageExtras(new ArrayList<IMMessage>(sessionMap.values())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The map's hash code is the request code, so different maps get distinct pending intents.
        // FLAG_UPDATE_CURRENT replaces the extras of one already held under the same code.
        return PendingIntent.getActivity(context, sessionMap.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public CharSequence buildContentText(SessionMessage message, String memberNick, Map<String, SessionMessage> sessionMap,
                                         boolean hideContentMode) {
        if (hideContentMode) {
            // Hidden mode shows only the ticker text, formatted with an empty argument, so neither
            // sender nor message text appears.
            return String.format(SdkContext.getStrings().status_bar_ticker_text, "");
        }
        return buildContent(message, memberNick);
    }

    @Override
    public String buildTitle(SessionMessage message, int unreadCount, Map<String, SessionMessage> unreadAccounts,
                             String sessionName, boolean titleOnlyAppName) {
        return titleOnlyAppName ? getAppLabel() : sessionName;
    }

    @Override
    public void dispatch(NotificationManager manager, NotificationEvent event) {
        // cancel matches by tag and id together, so this must be the tag the notifications were
        // posted under.
        String tag = NotificationType.MESSAGE.getLabel();
        synchronized (postedIds) {
            // Type 0 cancels every recorded id and forgets them all. Type 2 cancels only the
            // sessions named in the ack infos. Any other type changes nothing.
            if (event.getType() == 0) {
                for (Set<Integer> ids : postedIds.values()) {
                    for (int id : ids) {
                        manager.cancel(tag, id);
                    }
                }
                postedIds.clear();
            } else if (event.getType() == 2 && event.getAckInfos() != null) {
                for (SessionAckInfo ack : event.getAckInfos()) {
                    // remove both fetches and drops the session's ids, so a later type 0 event
                    // does not cancel them again.
                    Set<Integer> ids = postedIds.remove(SessionUtil.getSessionKey(ack.getSessionType(), ack.getSessionId()));
                    if (ids != null) {
                        for (int id : ids) {
                            manager.cancel(tag, id);
                        }
                    }
                }
            }
        }
    }

    /**
     * The badge shows the total unread count.
     */
    @Override
    public void decorateNotification(Notification notification, int totalUnreadCount) {
        notification.number = totalUnreadCount;
    }
}
