/*
 * Holds one domain's resolution result: its IPv4 and IPv6 lists, a merged list, the refresh time
 * and TTL, and scoring hints. parseDomainInfos builds instances from a response body and keeps
 * only entries with at least one valid address. mergeIpv4Ips and mergeIpv6Ips then fold the
 * per-family lists into allIps. needsRefresh and isExpired compare the refresh time with a
 * lifetime. That lifetime is the manager's cache TTL when it is positive, and otherwise the
 * record's own TTL. A cache TTL of -1 turns both checks off. The copy constructor gives the new
 * instance its own copies of the lists.
 */
package com.qiyukf.unicorn.dns.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.dns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.util.IpUtil;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainInfo {

    private String domain;

    /**
     * Merged list of both families. parseDomainInfos does not fill it; only the merge methods or
     * setAllIps do.
     */
    private List<String> allIps;

    /**
     * 单条记录更新时间
     */
    private long refreshTime;

    /**
     * 单条ttl单位是秒s
     */
    private long ttl;
    /**
     * Parsed from the response's score flag; the missing case defaults to false.
     */
    private boolean score;
    /**
     * Parsed as a string; a missing field gives an empty string rather than null.
     */
    private String prefer;

    private int ipv4ScoreDelay;
    private int ipv6ScoreDelay;

    /**
     * parseDomainInfos sets this only when the response held a non-empty array, so it stays null
     * otherwise. It may still be empty if every entry failed the family check.
     */
    private List<String> ipv4Ips;
    private List<String> ipv6Ips;

    /**
     * Not set by parseDomainInfos; it changes only through setStale or the copy constructor.
     */
    private boolean stale;

    /**
     * Local address read from NetworkUtil when the record was parsed, so it reflects the network
     * at that moment.
     */
    private String localIp;

    public DomainInfo() {

    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String host) {
        domain = host;
    }

    public int getIpv4ScoreDelay() {
        return ipv4ScoreDelay;
    }

    public List<String> getIpv6Ips() {
        return ipv6Ips;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getIpv6ScoreDelay() {
        return ipv6ScoreDelay;
    }

    public String getPrefer() {
        return prefer;
    }

    public List<String> getAllIps() {
        return allIps;
    }

    /**
     * Asks for a refresh once three quarters of the lifetime have passed, ahead of isExpired. With
     * cache TTL 0 and ttl 60, this becomes true at refreshTime + 45,000 ms. A ttl of -1, the parse
     * default when the field is missing, puts the deadline before the refresh time.
     */
    public boolean needsRefresh() {
        long staleControlSeconds = HttpDnsManager.getInstance().getDnsSource().getCacheTtl();
        if (staleControlSeconds == -1) {
            // -1 表示不做过期控制
            return false;
        }
        long now = System.currentTimeMillis();

        // A positive cache TTL overrides the record's own ttl; zero or a negative value other than
        // -1 falls back to ttl.
        long ttlExpiration = staleControlSeconds > 0 ? staleControlSeconds : ttl;
        // 收到的ttl时间单位是秒
        return (refreshTime + ttlExpiration * 1000 * 0.75) <= now;
    }

    /**
     * Full-lifetime check. With cache TTL 0 and ttl 60 the record expires at refreshTime + 60,000
     * ms, and with cache TTL 30 it expires at refreshTime + 30,000 ms whatever ttl says.
     */
    public boolean isExpired() {
        long staleControlSeconds = HttpDnsManager.getInstance().getDnsSource().getCacheTtl();
        if (staleControlSeconds == -1) {
            // -1 表示不做过期控制
            return false;
        }
        long now = System.currentTimeMillis();

        long ttlExpiration = staleControlSeconds > 0 ? staleControlSeconds : ttl;
        return (refreshTime + (long) (ttlExpiration * 1000)) <= now;
    }

    public boolean isScore() {
        return score;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Appends IPv4 addresses that are not already in allIps, in list order, and does nothing when
     * domain is empty. Repeated calls add no duplicates, and calling this before mergeIpv6Ips puts
     * the IPv4 addresses first.
     */
    public void mergeIpv4Ips() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        if (allIps == null) {
            allIps = new ArrayList<>();
        }

        if (ipv4Ips != null && ipv4Ips.size() > 0) {

            for (String ip : ipv4Ips) {

                if (allIps == null || allIps.size() == 0 || !allIps.contains(ip)) {
                    allIps.add(ip);
                }
            }
        }
    }

    /**
     * Same as mergeIpv4Ips for the IPv6 list. The final order of allIps depends on which merge
     * runs first.
     */
    public void mergeIpv6Ips() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        if (allIps == null) {
            allIps = new ArrayList<>();
        }
        if (ipv6Ips != null && ipv6Ips.size() > 0) {

            for (String ip : ipv6Ips) {

                if (allIps == null || allIps.size() == 0 || !allIps.contains(ip)) {
                    allIps.add(ip);
                }
            }
        }
    }

    public void setAllIps(List<String> ips) {
        allIps = ips;
    }

    public List<String> getIpv4Ips() {
        return ipv4Ips;
    }

    public void setIpv6ScoreDelay(int delay) {
        ipv6ScoreDelay = delay;
    }

    public void setStale(boolean isStale) {
        stale = isStale;
    }

    /**
     * Serializes only the IPv4 side with ttl and refreshTime. With no IPv4 addresses it returns an
     * empty string even when IPv6 addresses exist. A JSONException is printed and the partly
     * filled object is still returned.
     */
    @Override
    public String toString() {
        if (ipv4Ips == null || ipv4Ips.size() == 0) {
            return "";
        }
        JSONObject item = new JSONObject();
        JSONArray array = new JSONArray(ipv4Ips);
        try {
            item.put("domain", domain);
            item.put("refreshTime", refreshTime);
            item.put("score", score);
            item.put("prefer", prefer);
            item.put("ipv4ScoreDelay", ipv4ScoreDelay);
            item.put("ttl", ttl);
            item.put("ip", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item.toString();
    }

    /**
     * Copies the scalar fields and gives the copy its own lists, so changing one instance's lists
     * does not affect the other. A source list that is null or empty leaves the copy's list null.
     */
    public DomainInfo(DomainInfo baseInfo) {
        domain = baseInfo.domain;
        ttl = baseInfo.ttl;
        refreshTime = baseInfo.refreshTime;
        prefer = baseInfo.prefer;
        score = baseInfo.score;
        ipv4ScoreDelay = baseInfo.ipv4ScoreDelay;
        ipv6ScoreDelay = baseInfo.ipv6ScoreDelay;
        stale = baseInfo.stale;
        localIp = baseInfo.localIp;
        if (baseInfo.ipv4Ips != null && baseInfo.ipv4Ips.size() > 0) {
            ipv4Ips = new ArrayList<>(baseInfo.ipv4Ips);
        }
        if (baseInfo.ipv6Ips != null && baseInfo.ipv6Ips.size() > 0) {
            ipv6Ips = new ArrayList<>(baseInfo.ipv6Ips);
        }
        if (baseInfo.allIps != null && baseInfo.allIps.size() > 0) {
            allIps = new ArrayList<>(baseInfo.allIps);
        }
    }

    /**
     * Expects a body whose data object maps each domain name to its record. It returns null for an
     * empty body, unparseable JSON or a missing data object, and otherwise a list that may be
     * empty.
     */
    public static List<DomainInfo> parseDomainInfos(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) return null;
        List<DomainInfo> domainInfos = new ArrayList<>();

        JSONObject data = null;

        if (!TextUtils.isEmpty(responseBody)) {

            try {
                data = new JSONObject(responseBody);
                data = data.optJSONObject("data");
            } catch (JSONException e) {
                // 解析失败时 data 保持为 null
            }
        }
        if (data == null) return null;
        final Iterator<String> iterator = data.keys();
        String domain;
        while (iterator.hasNext()) {
            domain = iterator.next();
            // Values under a domain key that are not JSON objects are skipped.
            JSONObject child = data.optJSONObject(domain);
            if (child != null) {
                // A missing ttl becomes -1, which places both expiry deadlines before the refresh
                // time unless a positive cache TTL overrides it.
                long ttl = child.optLong("ttl", -1);
                long refreshTime = child.optLong("refreshTime");
                String prefer = child.optString("prefer");
                boolean score = child.optBoolean("score");

                int ipv4ScoreDelay = child.optInt("ipv4ScoreDelay");
                JSONArray ipsv4 = child.optJSONArray("ip");
                JSONArray ipsv6 = child.optJSONArray("ipv6");
                // Read once per record, so every record from one parse carries the local address
                // of that moment.
                String localIp = NetworkUtil.getLocalIp();
                DomainInfo domainInfo = new DomainInfo();
                // A missing or zero refreshTime is replaced by the parse time, so the lifetime
                // counts from now.
                if (refreshTime == 0) {
                    refreshTime = System.currentTimeMillis();
                }
                domainInfo.refreshTime = refreshTime;
                domainInfo.domain = domain;
                domainInfo.prefer = prefer;
                domainInfo.score = score;
                domainInfo.ipv4ScoreDelay = ipv4ScoreDelay;
                domainInfo.localIp = localIp;

                String ip = "";
                List<String> ipv4s = new ArrayList<>();
                List<String> ipv6s = new ArrayList<>();
                // 收到的ttl时间单位是秒
                domainInfo.ttl = ttl;

                // Only strings that pass IpUtil's family check are kept; other entries are dropped
                // without notice.
                if (ipsv6 != null && ipsv6.length() > 0) {
                    for (int i64 = 0, lenv6 = ipsv6.length(); i64 < lenv6; i64++) {
                        ip = ipsv6.optString(i64);
                        if (!TextUtils.isEmpty(ip) && IpUtil.isIpv6(ip)) {
                            ipv6s.add(ip);
                        }
                    }
                    domainInfo.ipv6Ips = ipv6s;
                }
                if (ipsv4 != null && ipsv4.length() > 0) {
                    for (int i64 = 0, lenv4 = ipsv4.length(); i64 < lenv4; i64++) {
                        ip = ipsv4.optString(i64);
                        if (!TextUtils.isEmpty(ip) && IpUtil.isIpv4(ip)) {
                            ipv4s.add(ip);
                        }
                    }
                    domainInfo.ipv4Ips = ipv4s;
                }

                // Records with no usable address in either family are left out of the result.
                if (ipv4s.isEmpty() && ipv6s.isEmpty()) {
                    domainInfo = null;
                }

                if (domainInfo != null) {
                    domainInfos.add(domainInfo);
                }
            }
        }
        return domainInfos;
    }

}
