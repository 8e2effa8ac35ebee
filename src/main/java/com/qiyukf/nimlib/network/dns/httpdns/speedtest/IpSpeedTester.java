/*
 * Measures the latency of each IP in a DnsRecord on a ten-thread pool and rewrites the record's IP
 * list, fastest first, as results arrive. testDnsRecord picks which families to test from
 * NetworkStatus's mode and sets a countdown. testIps queues one IpCandidate per IP and submits a
 * ping task for it. Each task, under LOCK, adds a successful candidate to a shared sorted list,
 * decrements the countdown, stores the record in DnsRecordCache and removes its candidate from the
 * queue. reset clears the queue under the same lock, so unfinished tasks find their candidate gone
 * and stop without touching the record.
 */
package com.qiyukf.nimlib.network.dns.httpdns.speedtest;

import android.text.TextUtils;

import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.httpdns.model.DnsRecord;
import com.qiyukf.nimlib.network.dns.httpdns.model.IpCandidate;
import com.qiyukf.nimlib.network.dns.httpdns.query.NetworkStatus;
import com.qiyukf.nimlib.network.dns.httpdns.speedtest.ping.impl.IpPinger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class IpSpeedTester {
    private static volatile IpSpeedTester instance;
    // 当queue的元素不存在时，测试结束
    private volatile Queue<IpCandidate> queue;
    private ExecutorService executor;
    private IpPinger pinger;
    /**
     * Serializes result handling with reset, so a candidate is never applied after reset has
     * cleared the queue.
     */
    private static final byte[] LOCK = new byte[1];

    public static IpSpeedTester getInstance() {
        if (instance == null) {
            synchronized (IpSpeedTester.class) {
                if (instance == null) {
                    instance = new IpSpeedTester();
                }
            }
        }
        return instance;
    }

    private IpSpeedTester() {
        this.pinger = new IpPinger();
        this.queue = new LinkedBlockingQueue<>();
        this.executor = Executors.newFixedThreadPool(10);
    }

    public void testDnsRecord(DnsRecord dnsRecord) {
        if (dnsRecord == null) {
            return;
        }
        List<String> ipv4List = dnsRecord.getIpv4List();
        List<String> ipv6List = dnsRecord.getIpv6List();
        int ipv4Size = ipv4List == null ? 0 : ipv4List.size();
        int ipv6Size = ipv6List == null ? 0 : ipv6List.size();

        // One list is shared by both testIps calls, so IPv4 and IPv6 candidates are ranked
        // together.
        ArrayList<IpCandidate> candidates = new ArrayList<>();

        int mode = NetworkStatus.getInstance().getMode();

        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    String prefer = dnsRecord.getPrefer();
                    int ipv4ScoreDelay = dnsRecord.getIpv4ScoreDelay();
                    // The record's ipv6Score field serves as a countdown of IPs still to report;
                    // here both families count, so 2 IPv4 and 1 IPv6 give 3.
                    dnsRecord.setIpv6Score(ipv4Size + ipv6Size);
                    testIps(dnsRecord, ipv6List, candidates, 0);
                    // When the record prefers IPv6, each IPv4 delay is raised by ipv4ScoreDelay.
                    // With an offset of 100, an IPv4 ping of 40 ranks as 140, behind an IPv6 ping
                    // of 120.
                    if (TextUtils.equals(prefer, "ipv6")) {
                        testIps(dnsRecord, ipv4List, candidates, ipv4ScoreDelay);
                    } else {
                        testIps(dnsRecord, ipv4List, candidates, 0);
                    }
                }
            } else {
                // 仅有ipv6请求
                dnsRecord.setIpv6Score(ipv6Size);// 设置待测IP数量
                testIps(dnsRecord, ipv6List, candidates, 0);
            }
        } else {
            // 仅有ipv4请求
            dnsRecord.setIpv6Score(ipv4Size);
            testIps(dnsRecord, ipv4List, candidates, 0);
        }
    }

    // delayOffset会加到测得的延迟上
    private void testIps(final DnsRecord dnsRecord, final List<String> ips, final List<IpCandidate> sortedCandidates, final int delayOffset) {
        if (ips == null || ips.isEmpty()) {
            return;
        }
        for (final String ip : ips) {
            final IpCandidate ipCandidate = new IpCandidate(ip, -1);
            try {
                // queue添加ipCandidate, 此时ipCandidate存在
                this.queue.add(ipCandidate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.executor.execute(new Runnable() {// 在线程池中测速
                public void run() {
                    if (TextUtils.isEmpty(ip)) {
                        return;
                    }
                    // 判断ipCandidate是否仍在queue中
                    if (!queue.contains(ipCandidate)) {
                        return;
                    }
                    // delay是比较的因素，即一般判断连接多久
                    int pingResult = pinger.ping(ip);
                    // A ping result of -1 stays -1, so the offset cannot turn a failed ping into a
                    // valid delay.
                    int delay = pingResult == -1 ? -1 : pingResult + delayOffset;
                    synchronized (LOCK) {
                        // 当查不到ipCandidate时，结束当前任务
                        if (!queue.contains(ipCandidate)) {
                            return;
                        }
                        // Only pings of at most 2000 ms after the offset enter the list. Slower or
                        // failed IPs are left out of the record's IP list but still count down.
                        if (delay != -1 && delay <= 2000) {
                            ipCandidate.setDelay(delay);
                            sortedCandidates.add(ipCandidate);
                            Collections.sort(sortedCandidates, new IpCandidateComparator(IpSpeedTester.this));
                            // The IP list is rebuilt from the sorted candidates each time, so the
                            // cached record holds a growing, sorted list while tests run.
                            dnsRecord.setIpList(getIpList(sortedCandidates));
                        }
                        int ipv6Score = dnsRecord.getIpv6Score() - 1;
                        dnsRecord.setIpv6Score(ipv6Score);
                        // cacheHit becomes true only after every queued IP has reported, whether
                        // or not its ping succeeded.
                        if (ipv6Score <= 0) {
                            // 所有IP测试完成，修改cacheHit属性
                            dnsRecord.setCacheHit(true);
                        }
                        DnsRecordCache.putRecord(dnsRecord.getDomain(), dnsRecord);
                        // 从queue中删除这个元素，说明这个ipCandidate已经处理
                        queue.remove(ipCandidate);
                    }
                }
            });
        }
    }

    /**
     * Returns the IPs in the list's order, skipping null entries, or null for a null or empty
     * list.
     */
    private List<String> getIpList(List<IpCandidate> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList ips = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                IpCandidate ipCandidate = list.get(i);
                if (ipCandidate != null) {
                    ips.add(ipCandidate.getIp());
                }
            }
            return ips;
        }
        return null;
    }

    /**
     * Removes this domain's cached record and cancels every pending candidate, including those of
     * other domains, because the queue is shared.
     */
    public void reset(String domain) {
        synchronized (LOCK) {
            DnsRecordCache.removeRecord(domain);
            this.queue.clear();
        }
    }
}
