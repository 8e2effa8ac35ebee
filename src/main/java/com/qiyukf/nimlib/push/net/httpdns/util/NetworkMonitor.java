/*
 * Listens for connectivity broadcasts and passes each one to the HTTP DNS manager without any
 * detail from the intent.
 */
package com.qiyukf.nimlib.push.net.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;

/**
 * Tells HTTP DNS when the device's network changes.
 */
public class NetworkMonitor extends BroadcastReceiver {

    public void register(Context context) {
        // The receiver is registered on the application context. No events arrive until register
        // has been called.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpDnsManager.getInstance().onNetworkChanged();
    }
}
