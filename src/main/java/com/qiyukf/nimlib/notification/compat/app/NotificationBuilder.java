/*
 * Builds a platform Notification from stored texts, intent and colour. The icon, time, large icon
 * and defaults come from the public notification field. After building, flags, sound, stream type
 * and LED settings are copied from that field onto the result. Callers must set those fields on
 * notification before calling build; changes made afterwards do not reach the result.
 */
package com.qiyukf.nimlib.notification.compat.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Collects a notification's texts and intent, plus the fields callers set on the notification
 * field directly (icon, time, defaults, flags, sound, LED), and builds it for the given channel.
 */
public class NotificationBuilder {

    /**
     * Only a holder of the legacy values read in build; the notification returned is a different
     * object.
     */
    public final Notification notification = new Notification();

    public Bitmap largeIcon;

    private final Context context;

    private final String channelId;

    private CharSequence title;

    private CharSequence text;

    private CharSequence ticker;

    private PendingIntent contentIntent;

    private int color;

    /**
     * A null channel is allowed below Android O only.
     */
    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        this.text = text;
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public Notification build() {
        // The channel constructor is used from Android O when a channel id is given. Otherwise the
        // context-only constructor is used.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setLargeIcon(largeIcon)
                .setDefaults(notification.defaults);
        Notification built = builder.build();
        // OR keeps the flags the builder already set and adds the caller's.
        built.flags |= notification.flags;
        // These fields are copied after build because the builder calls above do not set them. On
        // Android O and later the channel's settings govern sound and lights.
        built.sound = notification.sound;
        built.audioStreamType = notification.audioStreamType;
        built.ledARGB = notification.ledARGB;
        built.ledOnMS = notification.ledOnMS;
        built.ledOffMS = notification.ledOffMS;
        return built;
    }
}
