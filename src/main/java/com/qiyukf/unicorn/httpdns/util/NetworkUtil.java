package com.qiyukf.unicorn.httpdns.util;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network facts the HTTP DNS cache is keyed and gated by.
 */
public class NetworkUtil {

    /**
     * The device's address on the active network: the first non-loopback address of an interface
     * that is up, IPv4 first. It changes when the network changes, which is why the cache is keyed
     * by it. Returns null when no interface is up.
     */
    public static String getLocalIp() {
        // Holds the first usable IPv6 address in case no interface offers an IPv4 one.
        String v6 = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips link-local ones such as fe80:: or 169.254.x.x.
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        // IPv4 wins at once, even over an IPv6 address seen earlier.
                        return address.getHostAddress();
                    }
                    if (v6 == null) {
                        v6 = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing returns the IPv6 found so far, or null.
            e.printStackTrace();
        }
        return v6;
    }

    /**
     * HTTP DNS is bypassed while an HTTP proxy is set: the proxy resolves names itself, and the
     * IP-addressed request would not reach it.
     */
    public static boolean shouldBypass() {
        // Either property alone is enough, and an empty value counts as unset.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                || !TextUtils.isEmpty(System.getProperty("https.proxyHost"));
    }
}
