/*
 * Registers four message channels that differ only in sound and vibration. It does this on Android
 * O and later only; earlier versions have no channels, so init returns at once.
 */
package com.qiyukf.nimlib.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the SDK's message channels: 001 rings and vibrates, 002 is silent, 003 only rings and
 * 004 only vibrates.
 */
class NotificationHelper {

    static void init(Context context) {
        // NotificationChannel and createNotificationChannel exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(channel("nim_message_channel_001", "Messages", true, true));
        manager.createNotificationChannel(channel("nim_message_channel_002", "Messages (silent)", false, false));
        manager.createNotificationChannel(channel("nim_message_channel_003", "Messages (sound)", true, false));
        manager.createNotificationChannel(channel("nim_message_channel_004", "Messages (vibration)", false, true));
    }

    private static NotificationChannel channel(String id, String name, boolean ring, boolean vibrate) {
        NotificationChannel channel = new NotificationChannel(id, name,
                ring || vibrate ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
        if (!ring) {
            // A new channel plays the default sound unless it is set to null here.
            channel.setSound(null, null);
        }
        channel.enableVibration(vibrate);
        return channel;
    }
}
