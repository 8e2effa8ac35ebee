/*
 * Singleton that resolves host names over HTTP DNS and keeps the results in a cache keyed by the
 * local IP id. init stores the config, registers a network monitor and starts a resolve at once.
 * onNetworkChanged reacts to a new local IP id by resetting latency data and overrides for the old
 * one and starting another resolve 500 ms later. resolveHostAsync answers from the cache right
 * away and refreshes the host in the background through resolveHost. Every lookup path ends in
 * lookupHosts, which queries DnsResolver, picks each record's addresses by request type and writes
 * the records to the cache.
 */
package com.qiyukf.unicorn.dns;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.dns.callback.FailureCallback;
import com.qiyukf.unicorn.m.dns.AsyncExecutor;
import com.qiyukf.unicorn.m.dns.HttpDnsConfig;
import com.qiyukf.unicorn.dns.model.DomainInfo;
import com.qiyukf.unicorn.dns.model.IpInfo;
import com.qiyukf.unicorn.dns.resolver.DnsResolver;
import com.qiyukf.unicorn.net.select.LatencyDispatcher;
import com.qiyukf.unicorn.httpdns.util.NetworkMonitor;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class HttpDnsManager {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static HttpDnsManager instance;
    /**
     * Set by init, or built by getDnsSource when still null; preloadHosts, resolveHostAsync and
     * DnsRefreshTask read it directly, so one of those two must run first or they throw
     * NullPointerException.
     */
    HttpDnsConfig dnsSource;
    /**
     * These hold ids from NetworkUtil.getLocalIp. Both are empty until onNetworkChanged sees a
     * non-empty id.
     */
    private String previousIp = "";
    private String currentIp = "";

    /**
     * True until onNetworkChanged first sees a non-empty id; that first id only seeds currentIp
     * and triggers no reset or refresh.
     */
    private static boolean firstLaunch = true;
    /**
     * Lets preloadHosts run once per network: preloadHosts sets it and only a real network change
     * in onNetworkChanged clears it.
     */
    private static boolean resolving = false;
    private NetworkMonitor networkMonitor;
    /**
     * Empty until scheduleRefresh runs; each run replaces it with a new MD5 hex string, or with
     * null if the digest fails.
     */
    private String sessionId = "";

    private HttpDnsManager() {

    }

    /**
     * Returns the config from init, or builds a default one with HttpDnsConfig.Builder.create()
     * the first time it is needed.
     */
    public HttpDnsConfig getDnsSource() {
        if (dnsSource == null) {
            dnsSource = HttpDnsConfig.Builder.create();
        }
        return dnsSource;
    }

    /**
     * Re-resolves on a background thread the hosts cached under the previous network. When there
     * are none, it hands the config's blacklist to DnsRefreshTask instead, so only blacklisted
     * hosts that are not whitelisted and lack a fresh cache entry are fetched.
     */
    public void preloadHosts() {
        if (resolving) {
            return;
        }
        resolving = true;

        // previousIp is the id of the network before the last change, and is empty before any
        // change has happened.
        String ip = previousIp;
        final List<String> cachedHosts = com.qiyukf.unicorn.m.dns.HttpDnsManager.listCachedHosts(ip);
        if (cachedHosts == null || cachedHosts.isEmpty()) {
            List<String> blackhosts = dnsSource.getBlacklist();
            if (blackhosts != null) {
                blackhosts.toString();
                int count = blackhosts.size();
                if (count > 0) {
                    // The size is passed along so collectUncachedHosts reads exactly this many
                    // entries.
                    AsyncExecutor.execute(new DnsRefreshTask(this, count, blackhosts));
                }
            }
            return;
        }
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                lookupHosts(cachedHosts);
            }
        });
    }

    /**
     * Example: the first call with id A only sets currentIp to A. A later call with id B sets
     * previousIp to A and currentIp to B, clears resolving, resets latency data for A, clears
     * overrides and starts a resolve after 500 ms. An empty id, or the same id again, changes
     * nothing.
     */
    public void onNetworkChanged() {
        String ip = NetworkUtil.getLocalIp();
        if (!TextUtils.isEmpty(ip) && !ip.equals(currentIp)) {
            boolean isFirst = firstLaunch;
            if (isFirst) {
                firstLaunch = false;
                currentIp = ip;
                return;
            }
            previousIp = currentIp;
            currentIp = ip;
            resolving = false;
            if (!isFirst) {
                LatencyDispatcher.getInstance().reset(previousIp);
            }
            com.qiyukf.unicorn.m.dns.HttpDnsManager.clearOverrides();
            scheduleRefresh(500);
        }
    }

    /**
     * Creates the singleton on the first call; the second null check under the class lock stops
     * two threads that both saw null from each building one.
     */
    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context makes this a no-op, leaving dnsSource and the monitor unset; conf must not be
     * null, since conf.getClass() throws on null. The delay of 0 makes scheduleRefresh start the
     * resolve without a Timer.
     */
    public void init(Context context, HttpDnsConfig conf) {
        if (context != null) {
            context.getApplicationContext();
            dnsSource = conf;
            conf.getClass();
            networkMonitor = new NetworkMonitor();
            networkMonitor.register(context);

            scheduleRefresh(0L);
        }
    }

    public String resolveHostAsync(String domain, FailureCallback callback) {
        List<String> ips;
        String ip = null;
        DomainInfo info = com.qiyukf.unicorn.m.dns.HttpDnsManager.getCachedResult(stripScheme(domain));
        if (info == null || info.getAllIps() == null || info.getAllIps().isEmpty()) {
            if (info != null && info.isExpired() && !dnsSource.isEnabled()) {
                info = null;
            }
        } else {
            if (info.isExpired() && !dnsSource.isEnabled()) {
                info = null;
            }
        }
        if (info != null) {
            ips = info.getAllIps();
        } else {
            ips = null;
        }
        if (ips != null && ips.size() > 0) {
            ip = ips.get(0);
        }
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                resolveHost(HttpDnsManager.this, domain, callback);
            }
        });
        return ip;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Reads the first i entries, so the list must hold at least i of them. Whitelisted hosts and
     * hosts whose cached record has not expired are skipped; the rest go to lookupHosts, which
     * returns null at once if none remain.
     */
    static void collectUncachedHosts(HttpDnsManager manager, int i, List list) {
        manager.getClass();
        if (list == null || list.isEmpty()) return;
        List<String> arrayList = new ArrayList<>(i);
        for (int i2 = 0; i2 < i; i2++) {
            String host = (String) list.get(i2);
            if (!com.qiyukf.unicorn.m.dns.HttpDnsManager.isWhitelisted(host)) {
                DomainInfo cachedResult = com.qiyukf.unicorn.m.dns.HttpDnsManager.getCachedResult(host);
                if (cachedResult == null || cachedResult.isExpired()) {
                    arrayList.add(host);
                }
            }
        }
        arrayList.toString();
        manager.lookupHosts(arrayList);
    }

    /**
     * Resolves one host and returns its first address, falling back to system lookup through
     * CommonUtils when HTTP DNS yields nothing. The host is stripped of its scheme and sorted:
     * whitelisted hosts use system lookup; a cache miss, or a stale record with no IPs, is queued;
     * any other cached record is used as it is. The queued hosts and every cached domain that
     * needs refresh are then looked up together.
     */
    static String resolveHost(HttpDnsManager manager, String host, FailureCallback callback) {
        List list = null;
        String localHost = manager.stripScheme(host);
        List<String> hostAddresses = null;
        List<String> hostList = new ArrayList<>();
        hostList.add(localHost);
        // hostList always holds exactly one entry, so this branch always runs; a null or blank
        // host becomes an entry the loop skips.
        if (!hostList.isEmpty()) {
            list = new ArrayList();
            List arrayList = new ArrayList();
            int size = hostList.size();
            int i = 0;
            // Every branch advances i itself, so a new branch that forgot to do so would loop
            // forever.
            while (i < size) {
                String str = (String) hostList.get(i);
                if (str == null || TextUtils.isEmpty(str.trim())) {
                    i++;
                } else if (com.qiyukf.unicorn.m.dns.HttpDnsManager.isWhitelisted(str)) {
                    DomainInfo domainInfo = new DomainInfo();
                    domainInfo.setDomain(str);
                    domainInfo.setAllIps(CommonUtils.resolveHostAddresses(str));
                    list.add(domainInfo);
                    i++;
                } else {
                    DomainInfo cachedResult = com.qiyukf.unicorn.m.dns.HttpDnsManager.getCachedResult(manager.stripScheme(str));
                    if (cachedResult == null) {
                        arrayList.add(str);
                        i++;
                    } else if (!cachedResult.isStale()) {
                        list.add(cachedResult);
                        i++;
                    } else if (cachedResult.getAllIps() == null || cachedResult.getAllIps().isEmpty()) {
                        arrayList.add(str);
                        i++;
                    } else {
                        list.add(cachedResult);
                        i++;
                    }
                }
            }
            // The cache maps each local IP id to a map from domain to DomainInfo, so only records
            // for the current network are checked for refresh.
            String networkType = NetworkUtil.getLocalIp();
            Map<String, DomainInfo> dns = (Map<String, DomainInfo>) com.qiyukf.unicorn.m.dns.HttpDnsManager.getCache().get(networkType);
            List<String> refreshDomains = null;
            if (dns != null && dns.size() != 0) {
                refreshDomains = new ArrayList(dns.size());
                Iterator<String> it = dns.keySet().iterator();
                while (it.hasNext()) {
                    DomainInfo domainInfo2 = dns.get(it.next());
                    if (domainInfo2 != null && domainInfo2.needsRefresh()) {
                        refreshDomains.add(domainInfo2.getDomain());
                    }
                }
            }
            // Refresh-due domains share this lookup to update the cache, but only the queued hosts
            // are added to the result list below.
            List arrayList2 = new ArrayList(arrayList);
            if (refreshDomains != null && refreshDomains.size() > 0) {
                arrayList2.addAll(refreshDomains);
            }
            List<DomainInfo> lookupHosts = manager.lookupHosts(arrayList2);
            int size2 = lookupHosts != null ? lookupHosts.size() : 0;
            // Indexes the looked-up records by domain so each queued host can find its own record.
            Map hashMap = new HashMap();
            if (size2 > 0) {
                for (int i2 = 0; i2 < size2; i2++) {
                    DomainInfo domainInfo3 = lookupHosts.get(i2);
                    if (!(domainInfo3 == null || TextUtils.isEmpty(domainInfo3.getDomain()))) {
                        hashMap.put(domainInfo3.getDomain(), domainInfo3);
                    }
                }
            }
            size2 = arrayList.size();
            if (size2 > 0) {
                for (int i3 = 0; i3 < size2; i3++) {
                    String str2 = (String) arrayList.get(i3);
                    DomainInfo domainInfo4 = (DomainInfo) hashMap.get(str2);
                    // A queued host that the lookup did not return gets a record filled by system
                    // resolution, so it still yields addresses.
                    if (domainInfo4 == null) {
                        domainInfo4 = new DomainInfo();
                        domainInfo4.setDomain(str2);
                        domainInfo4.setAllIps(CommonUtils.resolveHostAddresses(str2));
                    }
                    list.add(domainInfo4);
                }
            }
        }
        // With a single input host the list holds at most one record, whose IPs become the answer.
        if (list != null && list.size() > 0) {
            DomainInfo domainInfo5 = (DomainInfo) list.get(0);
            if (domainInfo5 != null) {
                hostAddresses = domainInfo5.getAllIps();
            }
        }
        // Fallback order: HTTP DNS or cache, then system lookup of the stripped host, then system
        // lookup of the host as passed in, scheme included.
        if (hostAddresses == null || hostAddresses.size() == 0) {
            hostAddresses = CommonUtils.resolveHostAddresses(localHost);
        }
        String onFailure = null;
        if (hostAddresses == null || hostAddresses.size() == 0) {
            list = CommonUtils.resolveHostAddresses(host);
            if (list != null && list.size() > 0) {
                onFailure = (String) list.get(0);
            }
        } else {
            // The callback is called here, with the chosen address, and not when every lookup came
            // back empty.
            onFailure = hostAddresses.get(0);
            if (callback != null) {
                callback.onFailure(onFailure);
            }
        }
        return onFailure;
    }

    /**
     * Returns null for empty input, for no resolver response or for no parsed records; otherwise
     * it returns the parsed list. Scored records are cached and passed to LatencyDispatcher.select
     * on another thread, unchanged in the returned list. Other records with a domain get their
     * address list set by request type, are marked stale and are cached.
     */
    private List<DomainInfo> lookupHosts(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        IpInfo resolve = DnsResolver.getInstance().resolveFromList(list, null);
        if (resolve == null) {
            return null;
        }
        final List<DomainInfo> parseList = DomainInfo.parseDomainInfos(resolve.getIp());
        Map hashMap = new HashMap(8);
        if (parseList == null || parseList.isEmpty()) {
            return null;
        }
        Iterator it = parseList.iterator();
        while (it.hasNext()) {
            DomainInfo domainInfo = (DomainInfo) it.next();
            if (domainInfo != null) {
                if (domainInfo.isScore()) {
                    final DomainInfo info = domainInfo;
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            cacheHostRecord(info);
                            LatencyDispatcher.getInstance().select(info);
                        }
                    });
                } else if (!TextUtils.isEmpty(domainInfo.getDomain())) {
                    // Type 1 keeps only IPv4 addresses, type 2 only IPv6, type 3 merges both; any
                    // other type leaves the address list as parsed.
                    switch (DnsResolver.getInstance().getRequestType()) {
                        case 1:
                            domainInfo.setAllIps(domainInfo.getIpv4Ips());
                            break;
                        case 2:
                            domainInfo.setAllIps(domainInfo.getIpv6Ips());
                            break;
                        case 3:
                            // A prefer value of "ipv6" runs mergeIpv6Ips before mergeIpv4Ips; any
                            // other value, null included, uses the reverse order.
                            if (!TextUtils.equals(domainInfo.getPrefer(), "ipv6")) {
                                domainInfo.mergeIpv4Ips();
                                domainInfo.mergeIpv6Ips();
                                break;
                            }
                            domainInfo.mergeIpv6Ips();
                            domainInfo.mergeIpv4Ips();
                            break;
                        default:
                            break;
                    }
                    // resolveHost still uses a stale cached record that has IPs, and queues one
                    // for lookup only when its IP list is empty.
                    domainInfo.setStale(true);
                    cacheHostRecord(domainInfo);
                }
                hashMap.put(domainInfo.getDomain(), domainInfo.getAllIps());
            }
        }
        return parseList;
    }

    /**
     * Makes a new sessionId, then starts a resolve with it on an executor thread, at once for
     * delay 0 or after delay ms through a one-shot Timer. The id source is "35" followed by the
     * last digit of the length of each of 13 Build fields; for example a MODEL of length 12 adds a
     * 2.
     */
    private void scheduleRefresh(final long delay) {
        StringBuilder deviceId = new StringBuilder();
        deviceId.append("35");
        deviceId.append(Build.BOARD.length() % 10);
        deviceId.append(Build.BRAND.length() % 10);
        deviceId.append(Build.CPU_ABI.length() % 10);
        deviceId.append(Build.DEVICE.length() % 10);
        deviceId.append(Build.DISPLAY.length() % 10);
        deviceId.append(Build.HOST.length() % 10);
        deviceId.append(Build.ID.length() % 10);
        deviceId.append(Build.MANUFACTURER.length() % 10);
        deviceId.append(Build.MODEL.length() % 10);
        deviceId.append(Build.PRODUCT.length() % 10);
        deviceId.append(Build.TAGS.length() % 10);
        deviceId.append(Build.TYPE.length() % 10);
        deviceId.append(Build.USER.length() % 10);
        UUID uuid;
        // SERIAL is read by reflection; any failure, such as a missing field or refused access,
        // puts a fixed constant in the low half of the UUID.
        try {
            uuid = new UUID((long) deviceId.toString().hashCode(), (long) Build.class.getField("SERIAL").get(null).toString().hashCode());
        } catch (Exception e) {
            uuid = new UUID((long) deviceId.toString().hashCode(), -905839116);
        }

        StringBuilder sessionIdBuilder = new StringBuilder();
        deviceId = sessionIdBuilder.append(uuid.toString());
        // Adding the current time in milliseconds makes each call produce a different id on the
        // same device.
        deviceId.append(System.currentTimeMillis());
        String hash;

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sessionIdBuilder.toString().getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // b & 255 turns the signed byte into 0 to 255; single-digit values get a leading
                // zero, so 0x0a becomes "0a" and the result is always 32 characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    result.append(0);
                }
                result.append(hex);
            }
            hash = result.toString();
        } catch (Exception e) {
            hash = null;
        }
        sessionId = hash;

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The task reads the sessionId field when it runs, so a later scheduleRefresh
                // before the timer fires changes the id that gets sent.
                if (delay == 0) {
                    DnsResolver.getInstance().startResolve(null, sessionId);
                } else {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            DnsResolver.getInstance().startResolve(null, sessionId);
                            timer.cancel();
                        }
                    }, delay);
                }
            }
        });
    }

    /**
     * Skips null records and records without a domain; anything else is stored in the cache under
     * its domain as new DomainInfo(info).
     */
    private void cacheHostRecord(final DomainInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getDomain())) {
            DomainInfo copy = new DomainInfo(info);
            com.qiyukf.unicorn.m.dns.HttpDnsManager.cacheDomain(copy.getDomain(), copy);
        }
    }

    private String stripScheme(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.contains("http://")) {
            str = str.replace("http://", "");
        }
        return str.contains("https://") ? str.replace("https://", "") : str;
    }
}
