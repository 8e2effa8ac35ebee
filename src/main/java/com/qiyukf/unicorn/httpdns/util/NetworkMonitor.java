package com.qiyukf.unicorn.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.unicorn.dns.HttpDnsManager;

/**
 * Tells HttpDnsManager about every connectivity change, so the cache follows the network.
 */
public class NetworkMonitor extends BroadcastReceiver {

    public void register(Context context) {
        // Registered on the application context, so it keeps receiving after the caller's activity
        // is gone.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Every change lands here, losing the network entirely included.
            HttpDnsManager.getInstance().onNetworkChanged();
        }
    }
}
