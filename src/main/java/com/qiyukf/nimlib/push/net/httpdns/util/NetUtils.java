package com.qiyukf.nimlib.push.net.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network as HTTP DNS sees it. A network is named by the device's own address on it,
 * so records resolved on one network are not used on another.
 */
public class NetUtils {

    /**
     * The first non-loopback address of an interface that is up; empty when there is none.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Link-local addresses are skipped as well, so a routable address is returned
                    // when one exists.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty rather than null, so the result can be used as a key directly; all devices without
        // an address share it.
        return "";
    }

    public static String getCurrentNetwork() {
        // Two networks that give the device the same address count as the same network.
        return getLocalIp();
    }

    public static boolean isNetworkUnavailable() {
        Context context = SdkContext.getContext();
        if (context == null) {
            // Without a context the network is treated as available.
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * HTTP DNS is not used behind an HTTP proxy, which resolves names itself.
     */
    public static boolean isHttpDnsDisabled() {
        // Only the JVM property is checked; a proxy set elsewhere is not seen.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
