/*
 * Runs HTTP DNS in two stages per session. startResolve fetches the server list, filters it by the
 * requested address families and installs the servers as overrides; on success it resets error
 * tracking and preloads hosts. Results from a session that is no longer current are discarded.
 * resolveFromList then resolves domain batches, but only after the server stage has succeeded and
 * while the network and the error tracker allow it. A single lazily created instance holds
 * resolveState, prefer and the two family flags for both stages.
 */
package com.qiyukf.unicorn.dns.resolver;

import android.text.TextUtils;

import com.qiyukf.unicorn.dns.HttpDnsManager;
import com.qiyukf.unicorn.dns.callback.ResolveCallback;
import com.qiyukf.unicorn.dns.model.IpInfo;
import com.qiyukf.unicorn.dns.model.ServerInfo;
import com.qiyukf.unicorn.m.net.ErrorTracker;
import com.qiyukf.unicorn.httpdns.util.IpUtil;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class DnsResolver {

    /**
     * Double-checked locking in getInstance relies on volatile so that other threads see a fully
     * constructed instance.
     */
    private static volatile DnsResolver instance;

    /**
     * These flags decide getRequestType: IPv4 only gives 1, IPv6 only gives 2, both give 3.
     */
    private boolean ipv4Requested = false;
    private boolean ipv6Requested = false;

    // 解析状态：100 未开始，102 解析中，101 成功，103 失败
    private int resolveState = 100;
    /**
     * Preference taken from the first server of the last successful list; resolveFromList compares
     * it with "ipv6".
     */
    private String prefer = "";

    private DnsResolver() {
        HttpDnsManager.getInstance().getDnsSource();
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Resets both family flags and requests IPv4 only, so getRequestType returns 1 for the
     * resolution that follows. The server stage is started directly from this call.
     */
    public void startResolve(ResolveCallback where, String sessionId) {
        ipv4Requested = false;
        ipv6Requested = false;
        ipv4Requested = true;
        resolveWithServers(null, sessionId);
    }


    private void resolveWithServers(ResolveCallback where, String sessionId) {
        // Setting state 102 first (for the current session) makes resolveFromList return null
        // while the server list is being fetched.
        onServersResult(null, 102, sessionId);

        List<ServerInfo> serverInfoList = new ArrayList<>();

        int requestType = getRequestType();
        // Maps the request type to a parseServers filter. Type 1 asks an IPv4 server and keeps
        // IPv4 hosts (filter 2), type 2 keeps IPv6 (filter 1), and type 3 keeps both. Type 0
        // leaves the list empty, which ends as state 103.
        switch (requestType) {
            case 1:
                serverInfoList = ServerInfo.parseServers(DnsRequester.requestServers(false, where), 2);
                break;
            case 2:
                serverInfoList = ServerInfo.parseServers(DnsRequester.requestServers(true, where), 1);
                break;
            case 3:
                serverInfoList = ServerInfo.parseServers(DnsRequester.requestServers(true, where), 3);
                break;
            default:
                break;
        }
        if (serverInfoList != null && !serverInfoList.isEmpty()) {
            // Only the first server's prefer is kept; parseServers gives every entry the same
            // value.
            prefer = serverInfoList.get(0).getPrefer();
            onServersResult(serverInfoList, 101, sessionId);
        } else {
            onServersResult(null, 103, sessionId);
        }
    }



    /**
     * Ignores results whose session id differs from the manager's current one, so a late reply
     * from an older session cannot change the state or the overrides.
     */
    private void onServersResult(List<ServerInfo> serverInfos, int state, String sessionId) {
        String currentSessionId = HttpDnsManager.getInstance().getSessionId();
        if (!TextUtils.equals(sessionId, currentSessionId))
            return;
        this.resolveState = state;
        if (state == 101) {
            int requestType = getRequestType();
            switch (requestType) {
                case 1:
                    com.qiyukf.unicorn.m.dns.HttpDnsManager.setIpv4Override(serverInfos);
                    break;
                case 2:
                    com.qiyukf.unicorn.m.dns.HttpDnsManager.setIpv6Override(serverInfos);
                    break;
                case 3:
                    // Type 3 splits the servers by family; a host that matches neither check is
                    // dropped.
                    List<ServerInfo> ipv4s = new ArrayList<>();
                    List<ServerInfo> ipv6s = new ArrayList<>();

                    for (ServerInfo info : serverInfos) {
                        if (IpUtil.isIpv4(info.getHost())) {
                            ipv4s.add(info);
                        }
                        if (IpUtil.isIpv6(info.getHost())) {
                            ipv6s.add(info);
                        }
                    }
                    com.qiyukf.unicorn.m.dns.HttpDnsManager.setIpv4Override(ipv4s);
                    com.qiyukf.unicorn.m.dns.HttpDnsManager.setIpv6Override(ipv6s);
                    break;
                default:
                    break;
            }
            // Error history is cleared and host preloading starts only after the overrides are
            // installed and the state is 101.
            ErrorTracker.getInstance().reset();
            HttpDnsManager.getInstance().preloadHosts();
        }
    }

    /**
     * Returns null without a request unless the server stage has succeeded, the network check does
     * not ask for a bypass and the error tracker is not cooling down.
     */
    public IpInfo resolveFromList(List<String> where, ResolveCallback whenDone) {
        // 内部拦截
        if (resolveState != 101) {
            return null;
        }
        if (NetworkUtil.shouldBypass()) {
            return null;
        }
        if (ErrorTracker.getInstance().isInCooldown()) {
            return null;
        }

        boolean useIpv6 = false;

        int requestType = getRequestType();
        // Type 2 goes ahead only when prefer is ipv6. Type 3 uses IPv6 only when prefer is ipv6
        // and the tracker has not blocked it, and uses IPv4 otherwise.
        switch (requestType) {
            case 1:
                break;
            case 2:
                useIpv6 = true;
                if (!TextUtils.equals(prefer, "ipv6")) {
                    return null;
                }
                break;
            case 3:
                if (TextUtils.equals(prefer, "ipv6")) {
                    useIpv6 = !ErrorTracker.getInstance().isBlocked();
                }
                break;
            default:
                break;
        }

        IpInfo result = DnsRequester.requestHosts(where, useIpv6, null);

        // A null result counts as a failure, stamped with the current time. Status 100 is recorded
        // when type 3 tried IPv6, and 101 for every other failed request.
        if (result == null) {

            long currentTime = System.currentTimeMillis();
            if (requestType == 3) {

                if (TextUtils.equals(prefer, "ipv6") && !ErrorTracker.getInstance().isBlocked()) {
                    ErrorTracker.getInstance().recordStatus(currentTime, 100);
                } else {
                    ErrorTracker.getInstance().recordStatus(currentTime, 101);
                }
            } else {
                ErrorTracker.getInstance().recordStatus(currentTime, 101);
            }
        }

        return result;
    }

    /**
     * Returns 0 when no family is requested, which makes resolveWithServers fetch nothing and
     * report 103.
     */
    public int getRequestType() {
        if (ipv6Requested && ipv4Requested) {
            return 3;
        } else if (ipv6Requested) {
            return 2;
        } else if (ipv4Requested) {
            return 1;
        }
        return 0;
    }
}
