/*
 * Background task that passes a host list and its size to HttpDnsManager.collectUncachedHosts, so
 * only hosts without a fresh cached result are looked up.
 */
package com.qiyukf.unicorn.dns;

import java.util.List;

class DnsRefreshTask implements Runnable {

    final HttpDnsManager manager;
    final int count;
    final List hosts;

    DnsRefreshTask(HttpDnsManager manager, int i, List list) {
        this.manager = manager;
        this.count = i;
        this.hosts = list;
    }

    @Override
    public void run() {
        manager.dnsSource.getClass();
        HttpDnsManager.collectUncachedHosts(manager, count, hosts);
    }
}
