/*
 * Builds HTTP DNS request URLs and hands them to HttpFetcher with a shared header set.
 * requestHosts asks for the addresses of a batch of domains, and requestServers asks for the
 * server list. Both return null without fetching when no server address is available.
 */
package com.qiyukf.unicorn.dns.resolver;

import android.text.TextUtils;

import com.qiyukf.unicorn.dns.HttpDnsManager;
import com.qiyukf.unicorn.dns.callback.ResolveCallback;
import com.qiyukf.unicorn.dns.model.IpInfo;
import com.qiyukf.unicorn.m.net.HttpDnsCache;
import com.qiyukf.unicorn.m.net.HttpFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsRequester {

    /**
     * Returns null for a null or empty list, or when pickServer, given needIpv6, yields no server.
     * Otherwise the result and callback come from HttpFetcher.fetch.
     */
    public static IpInfo requestHosts(List<String> hostsList, boolean needIpv6, ResolveCallback whenDone) {
        if (hostsList != null && !hostsList.isEmpty()) {

            StringBuilder allHosts = new StringBuilder();
            for (int i = 0; i < hostsList.size(); i++) {
                String host = hostsList.get(i);
                if (TextUtils.isEmpty(host)) {
                    host = null;
                } else {
                    if (host.contains("http://")) {
                        host = host.replace("http://", "");
                    }
                    if (host.contains("https://")) {
                        host = host.replace("https://", "");
                    }
                }
                allHosts.append(host);
                allHosts.append(",");
            }
            String domainsCombind = allHosts.toString();
            if (TextUtils.isEmpty(domainsCombind)) {
                return null;
            }
            // 去掉末尾的逗号
            domainsCombind = domainsCombind.substring(0, domainsCombind.length() - 1);
            HttpDnsManager.getInstance().getDnsSource();
            String server = com.qiyukf.unicorn.m.dns.HttpDnsManager.pickServer(needIpv6);
            String url = TextUtils.isEmpty(server)
                    ? null
                    : "https://" + server + "/httpdns/v2/d?domain=" + domainsCombind;
            if (TextUtils.isEmpty(url)) {
                return null;
            } else {
                HttpDnsCache.getInstance();
                return HttpFetcher.fetch(url, defaultHeaders(), whenDone);
            }
        }
        return null;
    }

    /**
     * Fetches the server list from /httpdns/v2/s on the address given by getServerAddress, and
     * returns null when that address is empty.
     */
    public static IpInfo requestServers(boolean needIpv6, ResolveCallback whenDone) {
        String server = com.qiyukf.unicorn.m.dns.HttpDnsManager.getServerAddress(needIpv6);
        String url = TextUtils.isEmpty(server)
                ? null
                : "https://" + server + "/httpdns/v2/s";
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return HttpFetcher.fetch(url, defaultHeaders(), whenDone);
    }

    /**
     * Builds a fresh map on each call. It asks for gzip, sends SDK and OS identification, and
     * overrides the Host header with a fixed name.
     */
    private static Map<String, String> defaultHeaders() {
        Map<String, String> sdkHeaders = new HashMap<>();
        sdkHeaders.put("Accept-Encoding", "gzip");
        sdkHeaders.put("X-SDK-VERSION", "v1.3.0.2");
        sdkHeaders.put("X-OS-TYPE", "android");
        sdkHeaders.put("Host", "httpdns.example");
        return sdkHeaders;
    }
}
