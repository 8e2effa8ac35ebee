/*
 * Fetches the list of HTTP DNS servers, stores them in DnsRecordCache as overrides split by IP
 * family, and gates later domain queries on the outcome. start resets the family flags and calls
 * load. load sets status 102, queries servers over the family getMode selects, may fall back to
 * IPv4 in dual stack, and passes the parsed list to handleResult. handleResult applies the list
 * only if its session id still matches HttpDnsManager's request token. queryDomains sends nothing
 * unless status is 101, and it picks IPv4 or IPv6 from the mode and the first server's prefer
 * value.
 */
package com.qiyukf.nimlib.network.dns.httpdns.query;

import android.text.TextUtils;

import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.httpdns.model.DnsServer;
import com.qiyukf.nimlib.httpdns.model.HttpResponse;
import com.qiyukf.nimlib.httpdns.request.Ipv6Probe;
import com.qiyukf.nimlib.push.net.httpdns.util.IpAddressUtils;
import com.qiyukf.nimlib.push.net.httpdns.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

// 三个状态：ipv4, ipv6, ipv4AndIpv6, 进行相应的域名解析查询
public class NetworkStatus {

    private static volatile NetworkStatus instance;
    // 用于判断模式
    private boolean ipv4Requested = false;
    private boolean ipv6Requested = false;
    // 状态，初始值为100
    private int status = 100;
    private String prefer = "";

    public static NetworkStatus getInstance() {
        if (instance == null) {
            synchronized (NetworkStatus.class) {
                if (instance == null) {
                    instance = new NetworkStatus();
                }
            }
        }
        return instance;
    }

    private NetworkStatus() {
        // The refresh timer is started once, when the first getInstance call builds the instance.
        DomainRefreshScheduler.getInstance().start();
    }

    public void start(RequestListener requestListener, String sessionId) {
        this.ipv4Requested = false;
        this.ipv6Requested = false;
        // Only the IPv4 flag is set, so after start getMode returns 1 and load queries servers
        // over IPv4.
        this.ipv4Requested = true;
        load(requestListener, sessionId);
    }

    public String getPrefer() {
        return this.prefer;
    }

    private void handleResult(List<DnsServer> list, int status, String sessionId) {
        String currentSessionId = HttpDnsManager.getInstance().getRequestToken();
        // A result from an older load is dropped when its session id no longer matches the current
        // request token, so status and overrides reflect only the latest session.
        if (TextUtils.equals(sessionId, currentSessionId)) {
            this.status = status;
            if (status == 101) {
                int mode = getMode();
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode == 3) {
                            // 既支持ipv4，又支持ipv6
                            ArrayList ipv4List = new ArrayList();
                            ArrayList ipv6List = new ArrayList();
                            // A host that IpAddressUtils judges neither IPv4 nor IPv6 lands in
                            // neither list and is dropped.
                            for (DnsServer dnsServer : list) {
                                if (IpAddressUtils.isIpv4(dnsServer.getHost())) {
                                    ipv4List.add(dnsServer);
                                }
                                if (IpAddressUtils.isIpv6(dnsServer.getHost())) {
                                    ipv6List.add(dnsServer);
                                }
                            }
                            DnsRecordCache.setIpv4Overrides(ipv4List);
                            DnsRecordCache.setIpv6Overrides(ipv6List);
                        }
                    } else {
                        // 仅支持ipv6
                        DnsRecordCache.setIpv6Overrides(list);
                    }
                } else {
                    // 仅支持ipv4
                    DnsRecordCache.setIpv4Overrides(list);
                }
                // Once new overrides are stored, the IPv6 probe state is reset and HttpDnsManager
                // refreshes.
                Ipv6Probe.getInstance().reset();
                HttpDnsManager.getInstance().refresh();
            }
        }
    }

    private void load(RequestListener requestListener, String sessionId) {
        // Setting 102 first makes queryDomains return null while the server request is in flight.
        handleResult(null, 102, sessionId);
        List<DnsServer> list = new ArrayList<>();

        boolean allowFallback = false;
        int mode = getMode();
        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    // 双栈, 失败时回退到ipv4查询
                    allowFallback = true;
                    list = DnsServer.parse(RequestBuilder.queryServers(true, requestListener), 3);
                }
            } else {
                // 只需要ipv6
                list = DnsServer.parse(RequestBuilder.queryServers(true, requestListener), 1);
            }
        } else {
            // 仅有ipv4
            list = DnsServer.parse(RequestBuilder.queryServers(false, requestListener), 2);
        }

        if (list == null || list.isEmpty()) {
            // Only dual stack may retry. For any other mode, including 0 where no query is made,
            // an empty list ends the load with status 103.
            if (getMode() != 3 || !allowFallback) {
                handleResult(null, 103, sessionId);
                return;
            }
            list = DnsServer.parse(RequestBuilder.queryServers(false, requestListener), 2);
            // When both attempts fail, handleResult is not called again, so status stays 102 and
            // queryDomains keeps returning null until another load.
            if (list == null || list.isEmpty()) {
                // 双栈请求，请求两次都获取失败。
                return;
            }
        }
        // 记录首个服务器的prefer
        this.prefer = list.get(0).getPrefer();
        // prefer is stored before the session check, so it is updated even when handleResult then
        // discards the result.
        handleResult(list, 101, sessionId);
    }

    // 请求域名的发送包装
    public HttpResponse queryDomains(List<String> list, RequestListener requestListener) {
        // Each of these checks returns null without sending: status not 101, no network, or a
        // recent IPv6 probe failure.
        if (status != 101) {
            return null;
        }
        if (NetUtils.isNetworkUnavailable()) {
            return null;
        }
        if (Ipv6Probe.getInstance().isRecentlyFailed()) {
            return null;
        }
        boolean useIpv6 = false;
        int mode = getMode();
        if (mode != 1) {
            if (mode != 2) {
                // In dual stack, IPv6 is used only when prefer is "ipv6" and Ipv6Probe.isIpv6Ok
                // returns false; otherwise IPv4 is used. Modes 1 and 0 stay on IPv4.
                if (mode == 3 && TextUtils.equals(this.prefer, "ipv6")) {
                    useIpv6 = !Ipv6Probe.getInstance().isIpv6Ok();
                }
            } else {
                // IPv6-only mode sends nothing unless the first server's prefer was "ipv6".
                if (!TextUtils.equals(this.prefer, "ipv6")) {
                    return null;
                }
                useIpv6 = true;
            }
        }
        return RequestBuilder.queryDomains(list, useIpv6, requestListener);
    }

    public int getMode() {
        // Both flags give 3, only IPv6 gives 2, only IPv4 gives 1, and neither gives 0.
        if (this.ipv6Requested && this.ipv4Requested) {
            return 3;
        }
        if (this.ipv6Requested) {
            return 2;
        }
        if (this.ipv4Requested) {
            return 1;
        }
        return 0;
    }
}
