package com.qiyukf.nimlib.sdk;

import android.app.Activity;

/**
 * How new messages are shown in the status bar.
 */
public class StatusBarNotificationConfig {

    /** Opened when a notification is tapped; null opens the app's launcher activity. */
    public Class<? extends Activity> notificationEntrance;

    /**
     * Unlike notificationEntrance and notificationSmallIconId, this field has no stated default
     * here, so it starts null.
     */
    public NotificationFoldStyle notificationFoldStyle;

    /** Title and text say only that a message arrived. */
    public boolean hideContent;

    public boolean titleOnlyShowAppName;

    public String customTitleWhenTeamNameEmpty;

    /** 0 uses the app icon. */
    public int notificationSmallIconId;

    /**
     * Ring and vibrate both default to true; the app must set them false to turn either off.
     */
    public boolean ring = true;

    public boolean vibrate = true;

    /** A sound URI; null plays the default sound. */
    public String notificationSound;

    public int notificationColor;

    /** LED colour and timing; -1 leaves the LED to the system. */
    public int ledARGB = -1;

    /**
     * On and off times are in milliseconds; -1 leaves them to the system, as ledARGB does.
     */
    public int ledOnMs = -1;

    public int ledOffMs = -1;
}
