/*
 * Built-in HTTP DNS server addresses; the IPv4 set stands in when none are configured, and the
 * IPv6 set is always used.
 */
package com.qiyukf.nimlib.u.i.httpdns.cache;

public interface DnsAddresses {

    String[] IPV4_ADDRESSES = new String[]{
            "203.0.113.1",
            "203.0.113.2",
            "203.0.113.3",
            "203.0.113.4"
    };

    String[] IPV6_ADDRESSES = new String[]{
            "2001:db8::1",
            "2001:db8::2",
            "2001:db8::3",
            "2001:db8::4"
    };

}
