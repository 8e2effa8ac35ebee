/*
 * Serves as the base for notification-bar styles. Subclasses supply the notification id, click
 * intent, title, content text, event handling and final decoration, and this class adds shared
 * helpers. buildContent derives one message's body text: push content first, then the app's
 * customization hook, then the message content, then a localized template for the message type.
 * getAppLabel resolves the app's display label. buildMessageExtras turns message identifiers into
 * a JSON array string. Every helper uses the context given to the constructor.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.SessionMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知栏样式
 */
public abstract class NotificationStyle {
    /**
     * Used for resources, package lookups and application info; the constructor sets it.
     */
    protected Context context;

    public NotificationStyle(Context context) {
        this.context = context;
    }

    /**
     * only for build notification
     */
    protected CharSequence buildContent(SessionMessage message, String memberNick) {
        String pushContent = message.getPushContent();
        // Non-empty push content wins. In team or super team sessions with enablePushNick it gets
        // the sender as a prefix, e.g. nick "Amy" and push "hi" give "Amy: hi"; all other cases
        // return it bare.
        if (!TextUtils.isEmpty(pushContent)) {
            if ((message.getSessionType() == SessionTypeEnum.Team || message.getSessionType() == SessionTypeEnum.SUPER_TEAM)
                    && message.getConfig().enablePushNick) {
                return (memberNick + ": " + pushContent);
            } else {
                return pushContent;
            }
        }

        // 其他消息
        String unifiedName = memberNick;
        // Without push content, the configured customization hook is tried next. The Compat
        // variant returns a CharSequence, so styled text survives. An empty result from either
        // variant falls through to the default text below.
        MessageNotifierCustomization customization = SdkContext.getOptions().messageNotifierCustomization;
        if (customization != null) {
            CharSequence notifyText = null;
            if (customization instanceof MessageNotifierCustomizationCompat) {
                notifyText = ((MessageNotifierCustomizationCompat) customization).makeNotifyContentChars(unifiedName, message);
            } else {
                notifyText = customization.makeNotifyContent(unifiedName, message);
            }
            if (!TextUtils.isEmpty(notifyText)) {
                return notifyText;
            }
        }

        CharSequence contentText = null;
        // Text messages, and any message with non-empty content, show the raw content; team and
        // super team sessions prefix it with the nick, e.g. "Amy: hello".
        if (message.getMsgType() == MsgTypeEnum.text || !TextUtils.isEmpty(message.getContent())) {
            if (message.getSessionType() == SessionTypeEnum.Team || message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                contentText = memberNick + ": " + message.getContent();
            } else {
                contentText = message.getContent();
            }
        } else {
            // Non-text messages with empty content use a localized template formatted with the
            // nick. nrtc_netcall uses its own send tip instead, and any type not listed gets the
            // unsupported-message template.
            switch (message.getMsgType()) {
                case image:
                    contentText = String.format(SdkContext.getStrings().status_bar_image_message, unifiedName);
                    break;
                case audio:
                    contentText = String.format(SdkContext.getStrings().status_bar_audio_message, unifiedName);
                    break;
                case video:
                    contentText = String.format(SdkContext.getStrings().status_bar_video_message, unifiedName);
                    break;
                case avchat:
                    contentText = String.format(SdkContext.getStrings().status_bar_avchat_message, unifiedName);
                    break;
                case nrtc_netcall:
                    contentText = MsgTypeEnum.nrtc_netcall.getSendMessageTip();
                    break;
                case notification:
                    contentText = String.format(SdkContext.getStrings().status_bar_notification_message, unifiedName);
                    break;
                case file:
                    contentText = String.format(SdkContext.getStrings().status_bar_file_message, unifiedName);
                    break;
                case location:
                    contentText = String.format(SdkContext.getStrings().status_bar_location_message, unifiedName);
                    break;
                case tip:
                    contentText = String.format(SdkContext.getStrings().status_bar_tip_message, unifiedName);
                    break;
                case custom:
                    contentText = String.format(SdkContext.getStrings().status_bar_custom_message, unifiedName);
                    break;
                default:
                    contentText = String.format(SdkContext.getStrings().status_bar_unsupported_message, unifiedName);
                    break;
            }
        }

        return contentText;
    }

    /**
     * Reads the label resource when labelRes is set. When labelRes is 0, it asks PackageManager
     * for the app's label, and gives an empty string if the package lookup throws
     * NameNotFoundException.
     */
    protected String getAppLabel() {
        String appLabel;
        if (context.getApplicationInfo().labelRes == 0) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            appLabel = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
        } else {
            appLabel = context.getString(context.getApplicationInfo().labelRes);
        }
        return appLabel;
    }

    /**
     * Writes each non-null message as an object with uuid, sessionId, numeric sessionType and
     * time. Null or empty input gives "[]". putOpt leaves out keys whose value is null, so a
     * message without a uuid simply has no uuid key.
     */
    protected String buildMessageExtras(List<IMMessage> messages) {
        JSONArray array = new JSONArray();
        if (CommonUtils.isEmptyCollection(messages)) {
            return array.toString();
        }

        for (IMMessage message : messages) {
            if (message == null) {
                continue;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("uuid", message.getUuid());
                obj.putOpt("sessionId", message.getSessionId());
                // A null session type throws here and lands in the catch below, so that message is
                // logged and left out of the array.
                obj.putOpt("sessionType", message.getSessionType().getValue());
                obj.putOpt("time", message.getTime());
                array.put(obj);
            } catch (Throwable e) {
                LogFacade.error("NotificationStyle", "getSessionExtra error", e);
            }
        }

        return array.toString();
    }

    /**
     * Id passed to NotificationManager.notify together with the MESSAGE tag; messages that map to
     * the same id replace each other's notification.
     */
    public abstract int getNotificationId(SessionMessage message);

    /**
     * Builds the click intent from the map of pending sessions; StatusBarNotifier posts nothing
     * when this returns null.
     */
    public abstract PendingIntent createPendingIntent(Map<String, SessionMessage> sessionMap);

    /**
     * hideContentMode mirrors the config's hideContent flag, so an implementation can show neutral
     * text instead of the message body.
     */
    public abstract CharSequence buildContentText(SessionMessage message, String memberNick,
                                                  Map<String, SessionMessage> sessionMap, boolean hideContentMode);

    /**
     * Not consulted when hideContent is set, because StatusBarNotifier then uses a fixed title.
     */
    public abstract String buildTitle(SessionMessage message, int unreadCount, Map<String, SessionMessage> unreadAccounts,
                                      String sessionName, boolean titleOnlyAppName);

    /**
     * Handles events by their type code: StatusBarNotifier sends 0 to clear message notifications
     * and 2, carrying ack infos, for read receipts.
     */
    public abstract void dispatch(NotificationManager manager, NotificationEvent event);

    /**
     * Last hook on the built Notification before it is posted, given the total unread count.
     */
    public abstract void decorateNotification(Notification notification, int totalUnreadCount);
}
