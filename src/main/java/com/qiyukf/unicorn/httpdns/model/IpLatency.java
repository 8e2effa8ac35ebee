package com.qiyukf.unicorn.httpdns.model;

/**
 * One probed address and its measured connect time in milliseconds; -1 until measured.
 */
public class IpLatency {

    private final String ip;
    /**
     * Mutable, unlike ip: -1 until a probe sets the measured milliseconds.
     */
    private int latency;

    public IpLatency(String ip, int latency) {
        this.ip = ip;
        this.latency = latency;
    }

    public String getIp() {
        return ip;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
