/*
 * Broadcast receiver whose onReceive does nothing; the static field holds the instance that is
 * registered.
 */
package com.qiyukf.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's broadcast receiver.
 */
public class NimReceiver extends BroadcastReceiver {

    private static NimReceiver registered;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void unregister(Context context) {
        // The field is cleared before unregistering, so a second call, or a call when nothing is
        // registered, does nothing.
        NimReceiver receiver = registered;
        registered = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
