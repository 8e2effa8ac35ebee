/*
 * Builds and posts status-bar notifications for incoming session messages, using a style chosen
 * from the SDK's notification config. showNotification resolves the sender's name and the session
 * name, and asks the current NotificationStyle for the title, content, id and click intent. It
 * then decides ring, vibrate, lights and, for Android O targets, a channel id, and posts under the
 * MESSAGE tag. clearMessageNotifications, setFoldStyle and notifySessionAcks send
 * NotificationEvents to the same style. lastNotifyTime and the cached app icon carry state across
 * calls.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.notification.compat.app.NotificationBuilder;
import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.NotificationChannelProvider;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.superteam.SuperTeamDBHelper;
import com.qiyukf.nimlib.superteam.TeamMemberData;
import com.qiyukf.nimlib.team.TeamDBHelper;
import com.qiyukf.nimlib.team.TeamMember;

import java.util.List;
import java.util.Map;

class StatusBarNotifier {
    private Context context;
    private NotificationStyle style;
    private NotificationFoldStyle foldStyle;
    private NotificationManager notificationManager;

    /**
     * Start of a 1500 ms quiet window, moved only by a notification that is allowed to sound. With
     * alerts at 0, 1000 and 2000 ms, the first sounds, the second is muted and the third sounds
     * again.
     */
    private long lastNotifyTime = 0;

    /**
     * Cached the first time the app icon is loaded as a fallback large icon, and reused after
     * that.
     */
    private Bitmap appIcon;

    /**
     * Reads the config once. With a config, a null fold style is set to ALL and written back
     * before the style is built. Without a config, style stays null, so show, clear and ack calls
     * do nothing.
     */
    StatusBarNotifier() {
        context = SdkContext.getContext();
        StatusBarNotificationConfig config = SdkContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            if (config.notificationFoldStyle == null) {
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            initStyle();
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.init(context);
    }

    void initStyle() {
        // Callers set foldStyle first. Ordinals 0, 1 and 2 choose the fold-all, expand and
        // contact-fold styles; any other ordinal keeps the previous style.
        switch (foldStyle.ordinal()) {
            case 0:
                style = new FoldAllStyle(context);
                break;
            case 1:
                style = new ExpandStyle(context);
                break;
            case 2:
                style = new ContactFoldStyle(context);
                break;
        }
    }

    /**
     * No-op when no style was ever built.
     */
    void clearMessageNotifications() {
        if (style != null) {
            // 0: 清除通知
            style.dispatch(notificationManager, new NotificationEvent(0));
        }
    }

    /**
     * A null argument counts as ALL, and an identical argument returns early without clearing. The
     * equality check compares the raw argument, so passing null while foldStyle is ALL still
     * clears and rebuilds. Existing notifications are cleared through the old style before
     * initStyle replaces it, so the style that posted them removes them.
     */
    void setFoldStyle(final NotificationFoldStyle notificationFoldStyle) {
        if (foldStyle == null && notificationFoldStyle == null) {
            foldStyle = NotificationFoldStyle.ALL;
        } else if (notificationFoldStyle == foldStyle) {
            return;
        } else {
            foldStyle = (notificationFoldStyle != null) ? notificationFoldStyle : NotificationFoldStyle.ALL;
        }

        StatusBarNotificationConfig config = SdkContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            config.notificationFoldStyle = foldStyle;
        }

        if (style != null) {
            // 0: 清除通知
            style.dispatch(notificationManager, new NotificationEvent(0));
        }

        initStyle();
    }

    /**
     * history is the session map handed to the style for title, content and intent;
     * muteModeEnabled affects channel choice and sound.
     */
    void showNotification(SessionMessage message, Map<String, SessionMessage> history, String fromNick, int totalUnreadCount,
                          boolean muteModeEnabled) {
        StatusBarNotificationConfig config = SdkContext.getOptions().statusBarNotificationConfig;
        if (config == null || style == null) {
            NimLog.info(String.format("showStatusBarNotify config is null %b notificationStyle is null %b",
                    config == null, style == null));
            return;
        }

        // 判断当前 @message 的sessionType
        SessionTypeEnum messageSessionType = message.getSessionType();
        // 查找这条消息的发送者
        String fromName;
        // Ysf sessions take the name from the Ysf user info provider and fall back to the sender
        // account. Other types try the options provider first, then getMemberNickName, which also
        // looks up team nicks.
        if (messageSessionType == SessionTypeEnum.Ysf) {
            UserInfoProvider customerServiceProvider = SdkContext.getYsfUserInfoProvider();
            if (customerServiceProvider != null) {
                fromName = customerServiceProvider.getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());
                if (TextUtils.isEmpty(fromName)) {
                    fromName = message.getFromAccount();
                }
            } else {
                fromName = message.getFromAccount();
            }
        } else {
            UserInfoProvider userInfoProvider = SdkContext.getOptions().userInfoProvider;
            if (userInfoProvider != null) {
                fromName = userInfoProvider.getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());
                if (TextUtils.isEmpty(fromName)) {
                    fromName = getMemberNickName(message, fromNick);
                }
            } else {
                fromName = getMemberNickName(message, fromNick);
            }
        }

        // 计算这条消息的会话名称
        String sessionName;
        SessionTypeEnum t = message.getSessionType();
        if (t == SessionTypeEnum.P2P) {
            // p2p 情况下，会话名称就是用户名字
            sessionName = fromName;
        } else if (t == SessionTypeEnum.Team || t == SessionTypeEnum.SUPER_TEAM) {
            // 从数据库查询群名称
            String teamId = message.getSessionId();
            // Team names come from the local team or super_team table, with quotes in the id
            // escaped. No matching row or a null cursor gives null, and the cursor is closed once
            // it has been read.
            String sql;
            if (t == SessionTypeEnum.Team) {
                sql = "SELECT name from team where id='" + CommonUtils.escapeSqlQuotes(teamId) + "'";
            } else {
                sql = "SELECT name from super_team where id='" + CommonUtils.escapeSqlQuotes(teamId) + "'";
            }
            Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    sessionName = cursor.getString(0);
                } else {
                    sessionName = null;
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                sessionName = null;
            }

            // Fallback order for a team name: stored name, configured
            // customTitleWhenTeamNameEmpty, then the team id. Only null reaches the id, so an
            // empty stored name with no custom title stays empty.
            if (TextUtils.isEmpty(sessionName)) {
                StatusBarNotificationConfig shownConfig = SdkContext.getOptions().statusBarNotificationConfig;
                if (shownConfig != null && !TextUtils.isEmpty(shownConfig.customTitleWhenTeamNameEmpty)) {
                    sessionName = shownConfig.customTitleWhenTeamNameEmpty;
                }
            }

            if (sessionName == null) {
                // 拿不到群名称，则用ID
                sessionName = teamId;
            }
        } else if (t == SessionTypeEnum.Ysf) {
            sessionName = fromName;
        } else {
            // 默认会话名称
            sessionName = context.getString(context.getApplicationInfo().labelRes);
        }
        // 计算标题
        String title = config.hideContent ? "新消息" : style.buildTitle(message, totalUnreadCount, history, sessionName, config.titleOnlyShowAppName);
        // 计算内容
        CharSequence contentText = style.buildContentText(message, fromName, history, config.hideContent);
        // 计算id
        int nid = style.getNotificationId(message);

        // Uses the hook's ticker when it returns non-empty text; otherwise the localized ticker
        // template is filled with the session name.
        CharSequence tickerText = null;
        MessageNotifierCustomization customization = SdkContext.getOptions().messageNotifierCustomization;
        if (customization != null) {
            if (customization instanceof MessageNotifierCustomizationCompat) {
                tickerText = ((MessageNotifierCustomizationCompat) customization).makeTickerChars(fromName, message);
            } else {
                tickerText = customization.makeTicker(fromName, message);
            }
            if (TextUtils.isEmpty(tickerText)) {
                tickerText = String.format(SdkContext.getStrings().status_bar_ticker_text, sessionName);
            }
        } else {
            // 状态栏提示文案
            tickerText = String.format(SdkContext.getStrings().status_bar_ticker_text, sessionName);
        }

        // 状态栏图标
        int messageNotifierIconRes = config.notificationSmallIconId;
        // A zero id falls back to the app icon. The id is then probed with getDrawable, and any
        // failure also switches to the app icon, so an unloadable configured id never reaches the
        // builder.
        if (messageNotifierIconRes == 0) {
            messageNotifierIconRes = context.getApplicationInfo().icon;
        }
        // 避免setSmailIcon崩溃
        try {
            context.getResources().getDrawable(messageNotifierIconRes);
        } catch (Throwable e) {
            messageNotifierIconRes = context.getApplicationInfo().icon;
        }

        // 时间戳
        long when = message.getTime();
        // 获取用户自定义头像
        Bitmap avatarBitmap = null;

        // Avatars are fetched only when content is shown, and for the fold-all style only when
        // history holds at most one session. Ysf avatars come from the Ysf provider, but only
        // inside the branch that requires the options provider to be set.
        if (!config.hideContent) {
            UserInfoProvider userInfoProvider = SdkContext.getOptions().userInfoProvider;
            if (userInfoProvider != null && (!(style instanceof FoldAllStyle) || (history.size() <= 1))) {
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    avatarBitmap = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, message.getFromAccount());
                } else if (message.getSessionType() == SessionTypeEnum.Team) {
                    avatarBitmap = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team, message.getSessionId());
                } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                    avatarBitmap = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM, message.getSessionId());
                } else if (message.getSessionType() == SessionTypeEnum.Ysf) {
                    UserInfoProvider customerServiceProvider = SdkContext.getYsfUserInfoProvider();
                    if (customerServiceProvider != null) {
                        avatarBitmap = customerServiceProvider.getAvatarForMessageNotifier(SessionTypeEnum.Ysf, message.getFromAccount());
                    }
                }
            }
        }
        // With no avatar, the cached app icon is used. On first need, the app icon is loaded and
        // cached only if it is a BitmapDrawable; otherwise the large icon stays null.
        if (avatarBitmap == null) {
            avatarBitmap = appIcon;
            if (avatarBitmap == null) {
                PackageManager pm = context.getPackageManager();
                Drawable drawable = context.getApplicationInfo().loadIcon(pm);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
                    appIcon = avatarBitmap;
                }
            }
        }

        // 点击跳转的intent
        PendingIntent pendingIntent = style.createPendingIntent(history);
        // Returns before lastNotifyTime is touched, so a skipped notification does not start a
        // quiet window.
        if (pendingIntent == null) {
            NimLog.info("showStatusBarNotify pendingIntent null");
            return;
        }


        // 1.5 秒内的连续提醒不响铃、不振动
        boolean isTargetingAndroidO = CommonUtils.isTargetingAndroidO(context);
        boolean muted = false;
        long current = SystemClock.elapsedRealtime();
        // Mutes when under 1500 ms have passed since the last sounding alert. With last at 10000,
        // now 11200 gives 1200 and mutes; at 11500 the gap is exactly 1500, so it sounds and moves
        // the anchor.
        if (current - lastNotifyTime < 1500) {
            muted = true;
        } else {
            lastNotifyTime = current;
        }

        boolean ring = config.ring && !muted;
        boolean vibrate = config.vibrate && !muted;

        NotificationChannelProvider provider = SdkContext.getOptions().notificationChannelProvider;
        String cid = null;
        // For apps targeting Android O, a non-empty channel id from the app's provider takes
        // precedence; an empty one is reset to null so the built-in choice below applies.
        if (isTargetingAndroidO && provider != null) {
            LogFacade.uiInfo("before get custom channel id");
            cid = provider.getChannelId(muteModeEnabled, muted, ring, vibrate);
            LogFacade.uiInfo("get custom channel id: " + cid);
            if (CommonUtils.isEmptyText(cid)) {
                cid = null;
            }
        }
        // Built-in choice, checked in order. Mute mode or both ring and vibrate off share a
        // channel with the quiet-window case, and ring plus vibrate, ring only, and vibrate only
        // each get their own. Below Android O the id stays null. Example: ring on, vibrate off and
        // not muted takes the ring-only branch.
        if (!CommonUtils.isNotEmptyText(cid)) {
            if (muteModeEnabled || (!config.ring && !config.vibrate)) {
                if (isTargetingAndroidO) {
                    cid = "nim_message_channel_002";
                } else {
                    cid = null;
                }
            } else if (muted) {
                if (isTargetingAndroidO) {
                    cid = "nim_message_channel_002";
                } else {
                    cid = null;
                }
            } else if (ring && vibrate) {
                if (isTargetingAndroidO) {
                    cid = "nim_message_channel_001";
                } else {
                    cid = null;
                }
            } else {
                if (ring) {
                    if (isTargetingAndroidO) {
                        cid = "nim_message_channel_003";
                    } else {
                        cid = null;
                    }
                } else if (vibrate) {
                    if (isTargetingAndroidO) {
                        cid = "nim_message_channel_004";
                    } else {
                        cid = null;
                    }
                }
            }
        }

        // 创建通知栏 builder
        NotificationBuilder builder = new NotificationBuilder(this.context, cid);
        NotificationBuilder contentBuilder = builder.setContentTitle(title)
                .setContentText(contentText);
        // 点击后自动消失
        contentBuilder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        contentBuilder = contentBuilder.setContentIntent(pendingIntent)
                .setTicker(tickerText);
        // Small icon, timestamp and large icon are written straight to the fields rather than
        // through setters.
        contentBuilder.notification.icon = messageNotifierIconRes;
        contentBuilder.notification.when = when;
        contentBuilder.largeIcon = avatarBitmap;
        contentBuilder.setColor(config.notificationColor);

        // 勿扰模式下不响铃、不振动
        boolean allowedVibrate = config.vibrate && !muted;
        // Unlike ring and vibrate above, these also drop out in mute mode, so mute mode silences
        // sound and vibration even when a channel was picked without it.
        allowedVibrate = allowedVibrate && !muteModeEnabled;
        boolean playRing = config.ring && !muted;
        playRing = playRing && !muteModeEnabled;
        // 闪灯
        boolean allowedFlash = (config.ledARGB != -1 && config.ledOnMs > 0 && config.ledOffMs > 0);

        // Default lights are used only without a valid custom LED; a custom LED needs ledARGB
        // other than -1 and both on and off times above 0. For example, ledOnMs 0 falls back to
        // DEFAULT_LIGHTS.
        int audioFlag = allowedFlash ? 0 : Notification.DEFAULT_LIGHTS;
        audioFlag |= allowedVibrate ? Notification.DEFAULT_VIBRATE : 0;
        // A configured sound URI replaces the default sound on the default stream; with no URI,
        // DEFAULT_SOUND joins the defaults mask.
        if (playRing) {
            if (config.notificationSound != null) {
                Uri uri = Uri.parse(config.notificationSound);
                builder.notification.sound = uri;
                builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
            } else {
                audioFlag |= Notification.DEFAULT_SOUND;
            }
        }
        builder.notification.defaults = audioFlag;

        // 通知 flags
        if ((audioFlag & Notification.DEFAULT_LIGHTS) != 0) {
            // Default lights are paired with FLAG_SHOW_LIGHTS.
            builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        // 闪灯
        if (allowedFlash) {
            // allowedFlash already required both times above 0, so showLights is true here and
            // FLAG_SHOW_LIGHTS ends up set.
            builder.notification.ledARGB = config.ledARGB;
            builder.notification.ledOnMS = config.ledOnMs;
            builder.notification.ledOffMS = config.ledOffMs;
            boolean showLights = config.ledOnMs != 0 && config.ledOffMs != 0;
            builder.notification.flags = (builder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS)
                    | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
        }

        // Built only after all defaults and flags are set. decorateNotification runs before
        // notify, so the style's changes are posted. Posting uses the MESSAGE label as tag with
        // the style's id, so equal ids replace each other.
        Notification notification = builder.build();

        style.decorateNotification(notification, totalUnreadCount);

        // 发送通知栏消息
        notificationManager.notify(NotificationType.MESSAGE.getLabel(), nid, notification);
    }

    /**
     * Sends read receipts to the style as event type 2; without a style the acks are dropped.
     */
    void notifySessionAcks(List<SessionAckInfo> ackInfos) {
        // 2: 会话已读回执
        NotificationEvent event = new NotificationEvent(2);
        event.setAckInfos(ackInfos);
        if (style != null) {
            style.dispatch(notificationManager, event);
        }
    }

    private String getMemberNickName(SessionMessage message, String fromNick) {
        // Starts from fromNick, or the sender account when fromNick is empty. In team and super
        // team sessions, a non-empty team nick from the local member table overrides both.
        String fromName = !TextUtils.isEmpty(fromNick) ? fromNick : message.getFromAccount();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamMember tm = TeamDBHelper.queryTeamMember(message.getSessionId(), message.getFromAccount());
            if (tm != null && !TextUtils.isEmpty(tm.getTeamNick())) {
                fromName = tm.getTeamNick();
            }
        } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            TeamMemberData tm = SuperTeamDBHelper.queryTeamMember(message.getSessionId(), message.getFromAccount());
            if (tm != null && !TextUtils.isEmpty(tm.getTeamNick())) {
                fromName = tm.getTeamNick();
            }
        }
        return fromName;
    }
}
