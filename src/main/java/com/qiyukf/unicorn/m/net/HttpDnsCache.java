/*
 * Lazily created singleton that copies the timeout and retry count from the current HTTP DNS
 * config when it is first built. It also holds a bounded queue of pending hosts and a map of
 * per-host results.
 */
package com.qiyukf.unicorn.m.net;

import com.qiyukf.unicorn.m.dns.HttpDnsConfig;
import com.qiyukf.unicorn.dns.model.IpInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class HttpDnsCache {

    private static HttpDnsCache instance = null;
    /**
     * Capacity is 8, so a ninth add is refused while eight hosts are queued.
     */
    private volatile Queue<String> pendingHosts = new LinkedBlockingQueue<>(8);
    private Map<String, IpInfo> hostResults = new HashMap<>(8);
    private int timeout;
    private static int retryCount;

    private HttpDnsCache() {
        HttpDnsConfig config = com.qiyukf.unicorn.dns.HttpDnsManager.getInstance().getDnsSource();
        // With no config, both values stay 0.
        if (config != null) {
            this.timeout = config.getTimeout();
            retryCount = config.getRetryCount();
        }
    }

    public static HttpDnsCache getInstance() {
        if (instance == null) {
            synchronized (HttpDnsCache.class) {
                if (instance == null) {
                    instance = new HttpDnsCache();
                }
            }
        }
        return instance;
    }

}
