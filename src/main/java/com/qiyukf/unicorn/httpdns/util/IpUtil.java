package com.qiyukf.unicorn.httpdns.util;

import android.text.TextUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.regex.Pattern;

/**
 * Literal address checks; no name is ever resolved.
 */
public class IpUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:][0-9a-fA-F:.]*$");

    public static boolean isIpv4(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4.matcher(ip).matches();
    }

    /**
     * Full, "::"-compressed and IPv4-suffixed forms, without brackets. Only strings made of hex
     * digits, colons and dots reach the literal parser, so no lookup is made.
     */
    public static boolean isIpv6(String ip) {
        if (TextUtils.isEmpty(ip) || !ip.contains(":") || !IPV6_CHARS.matcher(ip).matches()) {
            return false;
        }
        try {
            return InetAddress.getByName(ip) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
