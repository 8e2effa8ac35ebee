/*
 * Classifies address strings as IPv4 dotted quads or IPv6 literals; null matches neither.
 */
package com.qiyukf.nimlib.push.net.httpdns.util;

import java.util.regex.Pattern;

public class IpAddressUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIpv4(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /**
     * A literal IPv6 address, with or without brackets.
     */
    public static boolean isIpv6(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String literal = address.startsWith("[") && address.endsWith("]")
                ? address.substring(1, address.length() - 1) : address;
        // Together with the colon check, this lets only literal-looking text reach getByName.
        if (!literal.matches("[0-9a-fA-F:.%\\w]+") || literal.contains(":::")) {
            return false;
        }
        try {
            return java.net.InetAddress.getByName(literal) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
