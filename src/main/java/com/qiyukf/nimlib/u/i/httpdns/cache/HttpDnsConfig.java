/*
 * HTTP DNS settings: a TTL, IPv4 and IPv6 host lists and a timeout, copied from a Builder with no
 * setters. The defaults are a TTL of -2, empty lists and 12000 ms. DnsRecordCache uses the IPv6
 * list to add hosts to a refresh and the IPv4 list to exclude them.
 */
package com.qiyukf.nimlib.u.i.httpdns.cache;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsConfig {

    private long ttl;
    private List<String> ipv4Ips;
    private List<String> ipv6Ips;
    private int timeoutMs;

    public List<String> getIpv6Ips() {
        return ipv6Ips;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public long getTtl() {
        return ttl;
    }

    public List<String> getIpv4Ips() {
        return ipv4Ips;
    }

    private HttpDnsConfig(HttpDnsConfig.Builder builder) {
        this.ttl = builder.ttl;
        this.ipv4Ips = builder.ipv4List;
        this.ipv6Ips = builder.ipv6List;
        this.timeoutMs = builder.timeoutMs;
    }

    public static class Builder {

        private long ttl = -2L;
        private List<String> ipv4List = new ArrayList<>(8);
        private List<String> ipv6List = new ArrayList<>(8);
        private int timeoutMs = 12000;

        public static HttpDnsConfig createDefault() {
            Builder builder = new Builder();
            return new HttpDnsConfig(builder);
        }

    }
}
