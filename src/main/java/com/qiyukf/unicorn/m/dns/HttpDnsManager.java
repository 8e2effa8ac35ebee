/*
 * Keeps process-wide HTTP DNS state in static collections, mostly guarded by the class lock: a
 * result cache, the built-in resolver servers and optional override servers. The built-in lists
 * are filled once at class load from the shared IPv4 and IPv6 host arrays, all on port 443.
 * getServerAddress picks at random from the built-in list. pickServer picks only from overrides
 * and returns null until one is set. cacheDomain stores a result under the device's current local
 * IP, and getCachedResult reads from that same bucket.
 */
package com.qiyukf.unicorn.m.dns;

import android.text.TextUtils;

import com.qiyukf.unicorn.dns.model.DomainInfo;
import com.qiyukf.unicorn.dns.model.ServerInfo;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsManager implements DnsServers {

    /**
     * cacheDomain keys the outer map by local IP; the inner map goes from hostname to its result.
     */
    private static final Map<String, Map<String, DomainInfo>> hostCache = new HashMap<>(8);
    private static final List<ServerInfo> ipv4Servers = new ArrayList<>(8);
    private static final List<ServerInfo> ipv6Servers = new ArrayList<>(8);
    private static final List<ServerInfo> ipv4Override = new ArrayList<>(8);
    private static final List<ServerInfo> ipv6Override = new ArrayList<>(8);

    static {
        for (String host : ipv4Hosts) {
            ipv4Servers.add(new ServerInfo(host, "443"));
        }
        for (String host : ipv6Hosts) {
            ipv6Servers.add(new ServerInfo(host, "443"));
        }
    }

    /**
     * Creates a new Random on each call; max must be positive, so callers return early on an empty
     * list.
     */
    private static synchronized int randomIndex(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    public static synchronized String pickServer(boolean isV6) {
        String serverHost = null;
        final List<ServerInfo> servers = isV6 ? ipv6Override : ipv4Override;
        int count = servers.size();
        // With no override set, callers get null rather than a built-in server.
        if (count == 0) {
            return null;
        }
        ServerInfo serverInfo = servers.get(randomIndex(count));
        if (serverInfo != null) {
            serverHost = serverInfo.buildAddress(isV6);
        }
        return serverHost;
    }

    public static boolean isWhitelisted(String host) {
        HttpDnsConfig config = com.qiyukf.unicorn.dns.HttpDnsManager.getInstance().getDnsSource();
        final List<String> whitelist = config.getWhitelist();
        // Only exact string matches count, so a subdomain of a listed host is not whitelisted.
        return (whitelist != null && whitelist.contains(host));
    }

    /**
     * Returns the inner-map keys under the given outer key as a new list, or null when the cache
     * is empty or that key is absent.
     */
    public static synchronized List<String> listCachedHosts(String hostname) {
        List<String> ips = null;
        if (hostCache.size() > 0) {
            Map<String, DomainInfo> hosts = hostCache.get(hostname);
            if (hosts != null) {
                ips = new ArrayList<>(hosts.keySet());
                ips.toString();
            }
        }
        return ips;
    }

    public static synchronized String getServerAddress(boolean isV6) {
        String limit;
        if (isV6) {
            final List<ServerInfo> limit6 = ipv6Servers;
            int count = limit6.size();
            // Falls back to the first configured host in brackets with port 443, the usual form
            // for an IPv6 address followed by a port.
            if (count == 0) {
                limit = "[" + ipv6Hosts[0] + "]:443";
            } else {
                ServerInfo serverInfo = limit6.get(randomIndex(count));
                limit = serverInfo == null ? "[" + ipv6Hosts[0] + "]:443" : serverInfo.buildAddress(true);
            }
        } else {
            final List<ServerInfo> limit4 = ipv4Servers;
            int count = limit4.size();
            if (count == 0) {
                limit = ipv4Hosts[0] + ":443";
            } else {
                ServerInfo serverInfo = limit4.get(randomIndex(count));
                limit = serverInfo == null ? ipv4Hosts[0] + ":443" : serverInfo.buildAddress(false);
            }
        }
        return limit;
    }

    /**
     * A null or empty list is ignored and earlier overrides stay; only clearOverrides empties
     * them.
     */
    public static synchronized void setIpv6Override(List<ServerInfo> servers) {
        if (servers != null && servers.size() > 0) {
            ipv6Override.clear();
            ipv6Override.addAll(servers);
        }
    }

    public static DomainInfo getCachedResult(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }
        String localIp = NetworkUtil.getLocalIp();
        // Reads the bucket for the current local IP, so after the device's address changes,
        // earlier results are not found.
        Map<String, DomainInfo> ipInfoMap = hostCache.get(localIp);
        if (ipInfoMap == null) {
            return null;
        }
        return ipInfoMap.get(hostname);
    }

    public static Map<String, Map<String, DomainInfo>> getCache() {
        return hostCache;
    }

    public static synchronized void setIpv4Override(List<ServerInfo> servers) {
        if (servers != null && servers.size() > 0) {
            ipv4Override.clear();
            ipv4Override.addAll(servers);
        }
    }

    public static synchronized void clearOverrides() {
        synchronized (HttpDnsManager.class) {
            ipv4Override.clear();
        }
        synchronized (HttpDnsManager.class) {
            ipv6Override.clear();
        }
    }

    public static synchronized void cacheDomain(String hostname, DomainInfo info) {
        if (TextUtils.isEmpty(hostname) || info == null) {
            return;
        }
        String localIp = NetworkUtil.getLocalIp();
        // Results fetched under a different local IP are dropped, so each bucket holds results for
        // one network address.
        if (!TextUtils.equals(info.getLocalIp(), localIp)) {
            return;
        }
        Map<String, DomainInfo> ipInfoMap = hostCache.get(localIp);
        if (ipInfoMap == null) {
            ipInfoMap = new ConcurrentHashMap<>();
            hostCache.put(localIp, ipInfoMap);
        }
        ipInfoMap.remove(hostname);
        ipInfoMap.put(hostname, info);
    }

    public static synchronized void refreshHost(String hostname) {
        Map<String, DomainInfo> info = hostCache.get(hostname);
        if (info == null || info.isEmpty()) {
            return;
        }
        // Marks every result under the key as stale without removing it, so entries stay readable
        // until replaced.
        for (DomainInfo loopInfo : info.values()) {
            if (loopInfo != null) {
                loopInfo.setStale(true);
            }
        }
    }
}
