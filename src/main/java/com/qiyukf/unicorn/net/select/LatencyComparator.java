/*
 * Orders IpLatency entries by ascending latency, so a sorted list starts with the fastest address.
 */
package com.qiyukf.unicorn.net.select;

import com.qiyukf.unicorn.httpdns.model.IpLatency;

import java.util.Comparator;

class LatencyComparator implements Comparator {
    LatencyComparator(LatencyDispatcher dispatcher) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        IpLatency first = (IpLatency) o1;
        IpLatency second = (IpLatency) o2;
        if (first == null || second == null) {
            return -1;
        }
        // Latencies reaching here are at most 2000, so the subtraction cannot overflow.
        return first.getLatency() - second.getLatency();
    }
}
