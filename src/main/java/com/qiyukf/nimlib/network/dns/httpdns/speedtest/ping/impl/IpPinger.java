package com.qiyukf.nimlib.network.dns.httpdns.speedtest.ping.impl;

import com.qiyukf.nimlib.push.net.httpdns.util.IpAddressUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Delay of an address: the time a TCP connection to its HTTPS port takes.
 */
public class IpPinger {

    private static final int PORT = 443;

    private static final int TIMEOUT_MS = 2000;

    /**
     * Milliseconds, or -1 when the connection fails or times out.
     */
    public int ping(String ip) {
        // A bracketed IPv6 literal loses its brackets, e.g. "[::1]" becomes "::1", before the
        // socket address is built.
        String host = IpAddressUtils.isIpv6(ip) && ip.startsWith("[") ? ip.substring(1, ip.length() - 1) : ip;
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PORT), TIMEOUT_MS);
            // At most about 2000 ms, since a slower connect throws and gives -1.
            return (int) ((System.nanoTime() - start) / 1000000L);
        } catch (Exception e) {
            return -1;
        }
    }
}
