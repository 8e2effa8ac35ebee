package com.qiyukf.nimlib.sdk.msg;

/**
 * Lets the app choose the notification channel; an empty id keeps the SDK's channels.
 */
public interface NotificationChannelProvider {

    /**
     * The four flags describe the notification, so each combination may get its own channel id.
     */
    String getChannelId(boolean muteMode, boolean muted, boolean ring, boolean vibrate);
}
