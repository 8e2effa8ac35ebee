/*
 * Ranks the resolved IP addresses of a domain by measured connect latency. select picks the IPv4
 * list, the IPv6 list or both, depending on the resolver's request type. Each address then gets
 * its own probe task on a pool of 10 threads. Finished probes append to a shared results list and
 * re-sort it by latency under one lock. Each probe writes the sorted IPs back into the DomainInfo
 * and re-caches it through HttpDnsManager. reset clears the pending queue under the same lock, so
 * probes still in flight finish without touching the domain.
 */
package com.qiyukf.unicorn.net.select;

import android.text.TextUtils;

import com.qiyukf.unicorn.m.dns.HttpDnsManager;
import com.qiyukf.unicorn.dns.model.DomainInfo;
import com.qiyukf.unicorn.httpdns.model.IpLatency;
import com.qiyukf.unicorn.dns.resolver.DnsResolver;
import com.qiyukf.unicorn.net.select.probe.socket.SocketProbe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LatencyDispatcher {
    private static volatile LatencyDispatcher instance;

    private final ExecutorService executor;
    private final SocketProbe probe;
    /**
     * Guards results, the DomainInfo counter and pending removal across the pool threads.
     */
    private final static byte[] lock = new byte[1];
    /**
     * Holds probes that have not been finished or cancelled; a task whose entry has left this
     * queue does nothing.
     */
    private volatile Queue<IpLatency> pending;

    public static LatencyDispatcher getInstance() {
        if (instance == null) {
            synchronized (LatencyDispatcher.class) {
                if (instance == null) {
                    instance = new LatencyDispatcher();
                }
            }
        }
        return instance;
    }

    private LatencyDispatcher() {
        this.pending = new LinkedBlockingQueue<IpLatency>();
        this.probe = new SocketProbe();
        this.executor = Executors.newFixedThreadPool(10);
    }

    /**
     * Request type 1 probes IPv4 only, 2 probes IPv6 only, and 3 probes both; any other value
     * probes nothing. The ipv6ScoreDelay field serves as a countdown of outstanding probes.
     */
    public void select(final DomainInfo domainInfo) {
        if (domainInfo == null) {
            return;
        }
        List<String> ipv4Ips = domainInfo.getIpv4Ips();
        List<String> ipv6Ips = domainInfo.getIpv6Ips();
        int ipv4Size = (ipv4Ips == null ? 0 : ipv4Ips.size());
        int ipv6Size = (ipv6Ips == null ? 0 : ipv6Ips.size());
        
        final List<IpLatency> ipLatencies = new ArrayList<>();
        int requestType = DnsResolver.getInstance().getRequestType();
        switch (requestType) {
            case 1:
                domainInfo.setIpv6ScoreDelay(ipv4Size);
                probeAddresses(domainInfo, ipv4Ips, ipLatencies, 0); 
                break;
            case 2:
                domainInfo.setIpv6ScoreDelay(ipv6Size);
                probeAddresses(domainInfo, ipv6Ips, ipLatencies, 0);    
                break;
            case 3: {
                String prefer = domainInfo.getPrefer();
                int ipv6ExtraDelay = domainInfo.getIpv4ScoreDelay();
                // For example, 2 IPv4 and 3 IPv6 addresses set the countdown to 5.
                domainInfo.setIpv6ScoreDelay(ipv4Size + ipv6Size);
                probeAddresses(domainInfo, ipv6Ips, ipLatencies, 0);
                // When IPv6 is preferred, each IPv4 result is penalized by the domain's
                // ipv4ScoreDelay, so IPv6 addresses sort ahead unless they are that much slower.
                if (TextUtils.equals(prefer, "ipv6")) {
                    probeAddresses(domainInfo, ipv4Ips, ipLatencies, ipv6ExtraDelay);
                } else {
                    probeAddresses(domainInfo, ipv4Ips, ipLatencies, 0);
                }
                break;
            }
            default:
                break;    
        }
    }

    /**
     * Queues one task per address; results and scoreDelay are shared by every task queued in this
     * call.
     */
    private void probeAddresses(
            final DomainInfo domainInfo, List<String> ips, final List<IpLatency> results, final int scoreDelay) {
        if (ips == null || ips.isEmpty()) {
            return;
        }
        
        for (String ip : ips) {
            // Starts at -1 and gets a latency only when a probe succeeds.
            final IpLatency latency = new IpLatency(ip, -1);
            try {
                pending.add(latency);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips the network probe when reset has already dropped this entry.
                    if (!TextUtils.isEmpty(ip) && pending.contains(latency)) {
                        int measured = probe.measureLatency(ip);
                        // a failed probe stays -1
                        int cost = measured == -1 ? -1 : scoreDelay + measured;
                        synchronized (lock) {
                            // A second check under the lock, because reset may have cleared the
                            // queue while the socket was connecting.
                            if (!pending.contains(latency)) {
                                return;
                            }
                            // Costs over 2000 count as finished but are left out of the ranking.
                            if (cost != -1 && cost <= 2000) {
                                latency.setLatency(cost);
                                results.add(latency);
                                Collections.sort(results, new LatencyComparator(LatencyDispatcher.this));
                                // Re-sorting after each insert keeps the domain's IP list ordered
                                // fastest-first at every step, not only at the end.
                                domainInfo.setAllIps(getAllIpsFromLatencyList(results));
                            }
                            // Every finished probe counts down, whether or not it was kept. With a
                            // countdown of 5, the fifth result brings it to 0 and marks the domain
                            // stale.
                            int ipv6Latency = domainInfo.getIpv6ScoreDelay() - 1;
                            domainInfo.setIpv6ScoreDelay(ipv6Latency);
                            if (ipv6Latency <= 0) {
                                domainInfo.setStale(true);
                            }
                            HttpDnsManager.cacheDomain(domainInfo.getDomain(), domainInfo);
                            pending.remove(latency);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null rather than an empty list when there is nothing to copy, and skips null
     * entries.
     */
    private ArrayList<String> getAllIpsFromLatencyList(List<IpLatency> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<String> ips = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IpLatency item = list.get(i);
            if (item != null) {
                ips.add(item.getIp());
            }
        }
        return ips;
    }

    /**
     * Holding the lock keeps the clear from landing between a task's pending check and its update
     * of the domain.
     */
    public void reset(String host) {
        synchronized (lock) {
            HttpDnsManager.refreshHost(host);
            pending.clear();
        }
    }
}
