/*
 * Holds HTTP DNS state in static fields. These are resolved records keyed by network and then by
 * host, default server lists built once at class load, and override lists set by setters and
 * emptied on network change. Records are stored and looked up only under
 * NetUtils.getCurrentNetwork(), so an entry is visible only while its network is current. Random
 * picks return null for empty overrides but fall back to the first built-in address for empty
 * defaults.
 */
package com.qiyukf.nimlib.u.i.httpdns.cache;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.push.net.httpdns.util.NetUtils;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.httpdns.model.DnsRecord;
import com.qiyukf.nimlib.httpdns.model.DnsServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DnsRecordCache implements DnsAddresses {

    /**
     * The outer map is keyed by network name; putRecord creates each inner ConcurrentHashMap,
     * keyed by host, on first use.
     */
    private static final Map<String, Map<String, DnsRecord>> sRecordsByNetwork = new HashMap<>(8);

    private static final List<DnsServer> sIpv4Defaults = new ArrayList<>(8);
    private static final List<DnsServer> sIpv6Defaults = new ArrayList<>(8);

    private static final List<DnsServer> sIpv4Overrides = new ArrayList<>(8);
    private static final List<DnsServer> sIpv6Overrides = new ArrayList<>(8);

    static {
        // Read once at class load, so server addresses configured later are not seen.
        ServerAddresses addresses = SdkContext.getServerAddresses();
        boolean configured = addresses != null && addresses.httpDnsServers != null && !addresses.httpDnsServers.isEmpty();
        for (String address : configured ? addresses.httpDnsServers.toArray(new String[0]) : IPV4_ADDRESSES) {
            // Defaults come from the configured servers, else DnsAddresses, all on port 443.
            sIpv4Defaults.add(new DnsServer(address, "443"));
        }
        for (String address : IPV6_ADDRESSES) {
            sIpv6Defaults.add(new DnsServer(address, "443"));
        }
    }

    /**
     * The bound must be positive; every caller checks size first.
     */
    private static synchronized int randomIndex(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * Returns null when no override exists for the family, e.g. right after clearOverrides.
     */
    public static synchronized String pickRandomAddress(boolean isIpv6) {
        List<DnsServer> servers = isIpv6? sIpv6Overrides : sIpv4Overrides;
        int size = servers.size();
        if (size == 0) {
            return null;
        }
        int index = randomIndex(size);
        DnsServer server = servers.get(index);
        return server == null ? null : server.buildAddress(isIpv6);
    }

    /**
     * 获取需要刷新的Hosts
     *
     * @param network 需要一并包含其记录的网络
     * @return 所有Host
     */
    public static synchronized List<String> getHostsExcluding(String network) {
        // Returns the union of the config's IPv6 list and the hosts cached under the given network
        // and the current one, minus any host in the config's IPv4 list. For example, {a,b} and
        // {b,c} with c listed as IPv4 give a and b, in no set order.
        Set<String> hosts = new HashSet<>();

        Map<String, Map<String, DnsRecord>> recordsByNetwork = sRecordsByNetwork;
        List<String> ipv6Ips = HttpDnsManager.getInstance().getResult().getIpv6Ips();
        if (ipv6Ips != null && !ipv6Ips.isEmpty()) {
            hosts.addAll(ipv6Ips);
        }
        if (recordsByNetwork != null && !recordsByNetwork.isEmpty()) {
            Map<String, DnsRecord> viaNetwork = recordsByNetwork.get(network);
            Map<String, DnsRecord> nowNetwork = recordsByNetwork.get(NetUtils.getCurrentNetwork());
            if (viaNetwork != null && !viaNetwork.isEmpty()) {
                hosts.addAll(viaNetwork.keySet());
            }
            if (nowNetwork != null && !nowNetwork.isEmpty()) {
                hosts.addAll(nowNetwork.keySet());
            }
        }

        //过滤不需要刷新的域名
        for (Iterator<String> iterator = hosts.iterator(); iterator.hasNext();) {
            String host = iterator.next();
            List<String> ipv4Ips = HttpDnsManager.getInstance().getResult().getIpv4Ips();
            boolean shouldRemove = ipv4Ips != null && ipv4Ips.contains(host);
            if (shouldRemove) {
                iterator.remove();
            }
        }
        return new ArrayList<>(hosts);
    }

    public static synchronized String pickRandomIpAddress(boolean isIpv6) {
        if (isIpv6) {
            List<DnsServer> servers = sIpv6Defaults;
            int size = servers.size();
            if (size == 0) {
                return '[' + IPV6_ADDRESSES[0] + ']' + ':' + 443;
            }
            int index = randomIndex(size);
            DnsServer server = servers.get(index);
            return server == null ? '[' + IPV6_ADDRESSES[0] + ']' + ':' + 443 : server.buildAddress(true);
        } else {
            List<DnsServer> servers = sIpv4Defaults;
            int size = servers.size();
            if (size == 0) {
                return IPV4_ADDRESSES[0] + ':' + 443;
            }
            int index = randomIndex(size);
            DnsServer server = servers.get(index);
            return server == null ? IPV4_ADDRESSES[0] + ':' + 443 : server.buildAddress(false);
        }
    }

    /**
     * A null or empty list leaves the current overrides untouched; only clearOverrides empties
     * them.
     */
    public static synchronized void setIpv6Overrides(List<DnsServer> servers) {
        if (servers == null || servers.size() <= 0) {
            return;
        }
        sIpv6Overrides.clear();
        sIpv6Overrides.addAll(servers);
    }

    /**
     * Returns null rather than an empty list when the current network has no records, and
     * otherwise only the domains of expired records.
     */
    public static List<String> getCachedHosts() {
        String network = NetUtils.getCurrentNetwork();
        Map<String, DnsRecord> map = sRecordsByNetwork.get(network);
        if (map == null || map.size() == 0) {
            return null;
        }
        List<String> hosts = new ArrayList<>(map.size());
        for (String key : map.keySet()) {
            DnsRecord record = map.get(key);
            if (record == null) {
                continue;
            }
            if (record.isExpired()) {
                hosts.add(record.getDomain());
            }
        }
        return hosts;
    }

    /**
     * Only the cache-hit flag changes; the records stay in place.
     */
    public static synchronized void expireHost(String network) {
        Map<String, DnsRecord> map = sRecordsByNetwork.get(network);
        if (map == null || map.isEmpty()) {
            return;
        }
        for (DnsRecord record : map.values()) {
            if (record == null) {
                continue;
            }
            record.setCacheHit(true);
        }
    }

    public static synchronized void setIpv4Overrides(List<DnsServer> servers) {
        if (servers == null || servers.size() <= 0) {
            return;
        }
        sIpv4Overrides.clear();
        sIpv4Overrides.addAll(servers);
    }

    public static synchronized void clearOverrides() {
        sIpv4Overrides.clear();
        sIpv6Overrides.clear();
    }

    public static synchronized void putRecord(String host, DnsRecord record) {
        if (TextUtils.isEmpty(host) || record == null) {
            return;
        }
        String network = NetUtils.getCurrentNetwork();
        //不属于当前网络的记录，过滤掉
        if (!TextUtils.equals(record.getLocalIp(), network)) {
            return;
        }
        Map<String, Map<String, DnsRecord>> recordsByHost = sRecordsByNetwork;
        Map<String, DnsRecord> recordsByNetwork = recordsByHost.get(network);
        if (recordsByNetwork == null) {
            recordsByNetwork = new ConcurrentHashMap<>();
            recordsByHost.put(network, recordsByNetwork);
        }
        // Any record already stored for the host on this network is replaced.
        recordsByNetwork.remove(host);
        recordsByNetwork.put(host, record);
    }

    /**
     * Removes the host only from the current network's map.
     */
    public static synchronized void removeRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String network = NetUtils.getCurrentNetwork();
        Map<String, DnsRecord> map = sRecordsByNetwork.get(network);
        if (map == null) {
            return;
        }
        map.remove(host);
    }

}
