package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.NotificationChannelProvider;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * Options the app passes at init.
 */
public class SDKOptions {

    /** Which device details the SDK may read; null reads all. */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig;

    /** How URLs are hidden in the log; null logs them as they are. */
    public LogDesensitizationConfig logDesensitizationConfig;

    /** Server addresses that replace the built-in ones; null keeps them all. */
    public ServerAddresses serverConfig;

    /** Longest side of generated thumbnails in pixels; 0 or less uses the screen size. */
    public int thumbnailSize;

    /** Thumbnails of animated images stay animated. */
    public boolean animatedImageThumbnailEnabled;

    /** Errors of the SDK are recorded and their logs uploaded. */
    public boolean reportImLog;

    /** Status-bar notifications for new messages; null shows none. */
    public StatusBarNotificationConfig statusBarNotificationConfig;

    public MessageNotifierCustomization messageNotifierCustomization;

    public NotificationChannelProvider notificationChannelProvider;

    /** Names and avatars for notifications. */
    public UserInfoProvider userInfoProvider;

    /** How long a sent message's request stays findable after its first ack; null keeps none. */
    public SecondTimeoutConfig secondTimeoutForSendMessage;

    /** The SDK keeps the profiles of message senders up to date in its own store. */
    public boolean userInfoEnabled;
}
