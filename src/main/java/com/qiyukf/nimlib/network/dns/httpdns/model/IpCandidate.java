package com.qiyukf.nimlib.network.dns.httpdns.model;

/**
 * One address of a record under speed test, with its measured delay in ms (-1 until measured).
 */
public class IpCandidate {

    private final String ip;

    /**
     * Set after construction, once the speed test has measured the address.
     */
    private int delay;

    public IpCandidate(String ip, int delay) {
        this.ip = ip;
        this.delay = delay;
    }

    public String getIp() {
        return ip;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
