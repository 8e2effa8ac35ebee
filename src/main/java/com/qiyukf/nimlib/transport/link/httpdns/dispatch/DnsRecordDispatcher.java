package com.qiyukf.nimlib.transport.link.httpdns.dispatch;

import com.qiyukf.nimlib.httpdns.model.DnsRecord;
import com.qiyukf.nimlib.network.dns.httpdns.speedtest.IpSpeedTester;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;

/**
 * Sends records that ask for scoring to the speed test, and marks the records of a network that
 * was left.
 */
public class DnsRecordDispatcher {

    private static final DnsRecordDispatcher instance = new DnsRecordDispatcher();

    public static DnsRecordDispatcher getInstance() {
        return instance;
    }

    /**
     * Every record goes to the speed test. Nothing is filtered here.
     */
    public void dispatch(DnsRecord record) {
        IpSpeedTester.getInstance().testDnsRecord(record);
    }

    public void onNetworkSwitched(String previousNetwork) {
        // The previous network's name is passed to expireHost as the host key.
        DnsRecordCache.expireHost(previousNetwork);
    }
}
