/*
 * Tracks whether IPv6 is usable through a lazily created, process-wide singleton whose public
 * methods are synchronized. checkIpv6 classifies each reported moment: in mode 3 with prefer
 * "ipv6" and IPv6 not yet marked ok, it records event 100, and otherwise event 101. recordEvent
 * acts only when two events arrive within one second, and it applies the type of the second one.
 * isRecentlyFailed then reports whether the last failure is under 20 seconds old.
 */
package com.qiyukf.nimlib.httpdns.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.network.dns.httpdns.query.NetworkStatus;

import java.util.LinkedList;
import java.util.List;

public class Ipv6Probe {

    /**
     * IPV6轮询时间间隔 1秒
     */
    private static final long IPV6_POLL_TIME = 1000;

    /**
     * IPV6失败事件间隔，20秒
     */
    private static final long FAIL_EVENT_DELAY = 20 * 1000;

    private boolean ipv6Ok = false;

    /**
     * 最近一次失败事件的时间，-1表示没有记录
     */
    private long failTime = -1;
    private List<Long> timestamps;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile Ipv6Probe instance;

    private Ipv6Probe() {
        timestamps = new LinkedList<>();
    }

    public static Ipv6Probe getInstance() {
        if (instance == null) {
            synchronized (Ipv6Probe.class) {
                if (instance == null) {
                    instance = new Ipv6Probe();
                }
            }
        }
        return instance;
    }

    public synchronized void reset() {
        failTime = -1;
        ipv6Ok = false;
    }

    public synchronized boolean isIpv6Ok() {
        return ipv6Ok;
    }

    /**
     * 判断IPv6请求是否发生失败，间隔时长FAIL_EVENT_DELAY=20s ，{@link Ipv6Probe#checkIpv6(long)}
     *
     * @return true表示在间隔时长FAIL_EVENT_DELAY内记录过失败事件，false表示已经超过间隔时长（包括没有记录过失败事件）
     */
    public synchronized boolean isRecentlyFailed() {
        long now = System.currentTimeMillis();
        // Example: failTime 10000 and now 25000 give 15000 < 20000, so it returns true; a failTime
        // of -1 means no failure was recorded.
        return failTime != -1 && now - failTime < FAIL_EVENT_DELAY;
    }

    public synchronized void checkIpv6(long currentTime) {
        if (NetworkStatus.getInstance().getMode() == 3 && TextUtils.equals(NetworkStatus.getInstance().getPrefer(), "ipv6")) {
            if (!getInstance().isIpv6Ok()) {
                getInstance().recordEvent(currentTime, 100);
                return;
            }
        }
        getInstance().recordEvent(currentTime, 101);
    }

    /**
     * 在IPV6_POLL_TIME内连续记录到两次事件时生效：100置位ipv6Ok，101记录失败时间并清除ipv6Ok
     *
     * @see Ipv6Probe#IPV6_POLL_TIME
     */
    private void recordEvent(long currentTime, int eventType) {
        if (timestamps == null) {
            return;
        }
        // The list holds at most one timestamp, and the first event only arms it.
        if (timestamps.size() < 1) {
            timestamps.add(currentTime);
            return;
        }
        // A stored timestamp 1000 ms or older is replaced and nothing else changes. Events at 0
        // and 1500 just re-arm the list at 1500, while events at 0 and 600 apply the event at 600
        // and clear the list.
        if (currentTime - timestamps.get(0) >= IPV6_POLL_TIME) {
            timestamps.remove(0);
            timestamps.add(currentTime);
            return;
        }
        if (eventType == 100) {
            ipv6Ok = true;
        } else if (eventType == 101) {
            ipv6Ok = false;
            failTime = currentTime;
        }
        timestamps.clear();
    }
}
