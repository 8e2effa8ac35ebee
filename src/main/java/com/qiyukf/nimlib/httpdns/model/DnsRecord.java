/*
 * Holds the HTTP DNS answer for one domain. parseList turns a server JSON payload into one record
 * per domain, keeping only well-formed IPv4 and IPv6 strings, and stamps each record with a
 * refresh time and the local IP. The merge methods then fold those two lists into a single ipList
 * without duplicates, ordered by which merge runs first. isExpired decides when the record is
 * stale, reading the TTL from the HttpDnsManager config first. toString writes a JSON form that
 * holds the IPv4 addresses but not the IPv6 ones.
 */
package com.qiyukf.nimlib.httpdns.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.util.IpAddressUtils;
import com.qiyukf.nimlib.push.net.httpdns.util.NetUtils;
import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {

    /**
     * 域名
     */
    private String domain;

    /**
     * Set through setCacheHit and carried over by the copy constructor; this class has no getter
     * for it.
     */
    private boolean cacheHit;

    /**
     * Time in milliseconds when the answer was fetched. parseList uses the current time when the
     * payload's refreshTime is missing or 0, and isExpired counts from this value.
     */
    private long refreshTime;

    private int ipv4ScoreDelay;

    private int ipv6Score;

    private List<String> ipv4List;

    private List<String> ipv6List;

    /**
     * Union of ipv4List and ipv6List built by the merge methods; it stays null until one of them
     * runs or setIpList is called.
     */
    private List<String> ipList;

    /**
     * Device address reported by NetUtils.getLocalIp at the moment the record was parsed.
     */
    private String localIp;

    /**
     * Record lifetime from the payload; isExpired multiplies it by 1000 and uses it only when the
     * config TTL is not positive.
     */
    private long ttl;

    private boolean score;

    /**
     * 服务端返回的prefer
     */
    private String prefer;

    public List<String> getIpv4List() {
        return ipv4List;
    }

    public int getIpv4ScoreDelay() {
        return ipv4ScoreDelay;
    }

    public List<String> getIpv6List() {
        return ipv6List;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getIpv6Score() {
        return ipv6Score;
    }

    public String getDomain() {
        return domain;
    }

    public String getPrefer() {
        return prefer;
    }

    /**
     * 合并ipv4和ipv6列表
     *
     * @return 合并后的ip列表
     */
    public List<String> getIpList() {
        return ipList;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public void setIpv6Score(int ipv6Score) {
        this.ipv6Score = ipv6Score;
    }

    public boolean isScore() {
        return score;
    }

    public DnsRecord() {

    }

    /**
     * Copies every field and gives each list its own ArrayList, so editing the copy leaves the
     * source unchanged. An empty source list stays null in the copy rather than becoming an empty
     * list.
     */
    public DnsRecord(DnsRecord dnsRecord) {
        this.domain = dnsRecord.domain;
        this.ttl = dnsRecord.ttl;
        this.refreshTime = dnsRecord.refreshTime;
        this.prefer = dnsRecord.prefer;
        this.score = dnsRecord.score;
        this.ipv4ScoreDelay = dnsRecord.ipv4ScoreDelay;
        this.ipv6Score = dnsRecord.ipv6Score;
        this.cacheHit = dnsRecord.cacheHit;
        this.localIp = dnsRecord.localIp;

        if (dnsRecord.ipv4List != null && dnsRecord.ipv4List.size() > 0) {
            this.ipv4List = new ArrayList<>(dnsRecord.ipv4List);
        }
        if (dnsRecord.ipv6List != null && dnsRecord.ipv6List.size() > 0) {
            this.ipv6List = new ArrayList<>(dnsRecord.ipv6List);
        }
        if (dnsRecord.ipList != null && dnsRecord.ipList.size() > 0) {
            this.ipList = new ArrayList<>(dnsRecord.ipList);
        }
    }

    /**
     * A record counts as stale once 75% of its TTL has passed, and a positive TTL from the
     * HttpDnsManager config overrides the record's own. Example: ttl 60 and refreshTime 100000
     * give a deadline of 100000 + 45000 = 145000 ms, so the method returns true from 145000
     * onward.
     */
    public boolean isExpired() {
        long ttlFromCfg = HttpDnsManager.getInstance().getResult().getTtl();
        long curTime = System.currentTimeMillis();
        long ttl = ttlFromCfg > 0 ? ttlFromCfg : this.ttl;
        return !(refreshTime + (ttl * 1000 * 0.75) > curTime);
    }

    /**
     * Appends each IPv4 address not already in ipList and keeps the existing order. When domain is
     * empty it does nothing at all, so ipList stays null.
     */
    public void mergeIpv4ToIpList() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (ipList == null) {
            ipList = new ArrayList<>();
        }
        if (ipv4List != null && ipv4List.size() > 0) {
            for (String ip : ipv4List) {
                if (ipList == null || (ipList != null && ipList.size() == 0) || (!ipList.contains(ip))) {
                    ipList.add(ip);
                }
            }
        }
    }

    /**
     * Works like the IPv4 merge but for ipv6List. Calling the IPv4 merge and then this one puts
     * the IPv4 addresses first; the reverse order puts the IPv6 addresses first.
     */
    public void mergeIpv6ToIpList() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (ipList == null) {
            ipList = new ArrayList<>();
        }
        if (ipv6List != null && ipv6List.size() > 0) {
            for (String ip : ipv6List) {
                if (ipList == null || (ipList != null && ipList.size() == 0) || (!ipList.contains(ip))) {
                    ipList.add(ip);
                }
            }
        }
    }

    /**
     * 将DnsRecord对象转为json字符串
     */
    @Override
    public String toString() {
        // A record without IPv4 addresses serializes to the empty string, even if it holds IPv6
        // ones.
        if (ipv4List == null || ipv4List.size() == 0) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray(ipv4List);
        try {
            json.put("domain", domain);
            json.put("refreshTime", refreshTime);
            json.put("score", score);
            json.put("prefer", prefer);
            json.put("ipv4ScoreDelay", ipv4ScoreDelay);
            json.put("ttl", ttl);
            json.put("ip", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Expects {"data": {domain: {...}}}. Returns null for an empty string, unparseable JSON or a
     * missing data object. Otherwise it returns a list, possibly empty, with one record for each
     * domain whose value is a JSON object.
     */
    public static List<DnsRecord> parseList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        List<DnsRecord> dnsRecordList = new ArrayList<>();
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonObject = new JSONObject(jsonString).optJSONObject("data");
            } catch (JSONException e) {
            }
        }
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String domain = iterator.next();
            JSONObject dataEntity = jsonObject.optJSONObject(domain);
            if (dataEntity != null) {
                // A missing ttl falls back to 300 * 1000.
                long ttl = dataEntity.optLong("ttl", 300 * 1000);

                long refreshTime = dataEntity.optLong("refreshTime");
                String prefer = dataEntity.optString("prefer");
                boolean score = dataEntity.optBoolean("score");
                int ipv4ScoreDelay = dataEntity.optInt("ipv4ScoreDelay");
                JSONArray ips = dataEntity.optJSONArray("ip");
                JSONArray ipv6s = dataEntity.optJSONArray("ipv6");

                String localIp = NetUtils.getLocalIp();

                DnsRecord dnsRecord = new DnsRecord();
                dnsRecord.refreshTime = refreshTime == 0 ? System.currentTimeMillis() : refreshTime;
                dnsRecord.domain = domain;
                dnsRecord.prefer = prefer;
                dnsRecord.score = score;
                dnsRecord.ipv4ScoreDelay = ipv4ScoreDelay;
                dnsRecord.localIp = localIp;
                List<String> ipList = new ArrayList<>();
                List<String> ipv6List = new ArrayList<>();
                dnsRecord.ttl = ttl;
                int i;
                int size;
                String ipStr;
                // ipv6List is assigned only when the array has entries. It becomes an empty list
                // if every entry fails isIpv6, and stays null when the array is absent.
                if (ipv6s != null && ipv6s.length() > 0) {
                    for (i = 0, size = ipv6s.length(); i < size; i++) {
                        ipStr = ipv6s.optString(i);
                        if (!TextUtils.isEmpty(ipStr) && IpAddressUtils.isIpv6(ipStr)) {
                            ipv6List.add(ipStr);
                        }
                    }
                    dnsRecord.ipv6List = ipv6List;
                }

                // Same rule for IPv4: an absent or empty "ip" array leaves ipv4List null, which
                // later makes toString return "".
                if (ips != null && ips.length() > 0) {
                    for (i = 0, size = ips.length(); i < size; i++) {
                        ipStr = ips.optString(i);
                        if (!TextUtils.isEmpty(ipStr) && IpAddressUtils.isIpv4(ipStr)) {
                            ipList.add(ipStr);
                        }
                    }
                    dnsRecord.ipv4List = ipList;
                }

                dnsRecordList.add(dnsRecord);
            }
        }
        return dnsRecordList;
    }
}
