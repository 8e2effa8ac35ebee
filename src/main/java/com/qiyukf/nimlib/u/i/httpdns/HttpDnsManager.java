/*
 * Coordinates HTTP DNS for the process through a lazily created singleton holding the config, the
 * current and previous network names, and a token for the latest query round. init registers a
 * network monitor and starts a round, either at once or via scheduleRefresh. onNetworkChanged
 * stops the refresh scheduler, clears server overrides and schedules a new round 500 ms later
 * under a fresh token. resolveHosts drops results whose token is stale, filters records by IP
 * mode, caches and dispatches usable ones, and reports a domain-to-IP map to the callback.
 */
package com.qiyukf.nimlib.u.i.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.push.net.httpdns.util.NetUtils;
import com.qiyukf.nimlib.push.net.httpdns.util.NetworkMonitor;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.u.i.httpdns.cache.HttpDnsConfig;
import com.qiyukf.nimlib.u.i.httpdns.cache.TaskExecutor;
import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.transport.link.httpdns.dispatch.DnsRecordDispatcher;
import com.qiyukf.nimlib.httpdns.model.DnsRecord;
import com.qiyukf.nimlib.httpdns.model.HttpResponse;
import com.qiyukf.nimlib.network.dns.httpdns.query.DomainRefreshScheduler;
import com.qiyukf.nimlib.network.dns.httpdns.query.NetworkStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HttpDnsManager {

    private static HttpDnsManager sInstance = null;
    /**
     * The first non-empty network is only recorded; no switch is handled for it.
     */
    private static boolean sFirstRun = true;
    /**
     * Once set, this blocks later refresh() calls until onNetworkChanged resets it.
     */
    private static boolean sRefreshing = false;
    private HttpDnsConfig mDnsResult;
    private NetworkMonitor mNetworkMonitor;
    private String mPreviousNetwork = "";
    private String mCurrentNetwork = "";
    /**
     * Replaced on each new round; resolveHosts compares its argument with this value so results
     * from superseded rounds are dropped.
     */
    private String mRequestToken = "";

    private RequestListener mCallback;

    private HttpDnsManager() {
    }

    public HttpDnsConfig getResult() {
        if (mDnsResult == null) {
            mDnsResult = HttpDnsConfig.Builder.createDefault();
        }
        return mDnsResult;
    }

    /**
     * Hosts cached under mPreviousNetwork and under the current network, plus the config's IPv6
     * list, are handed to the scheduler.
     */
    public void refresh() {
        if (sRefreshing) {
            return;
        }
        sRefreshing = true;

        List<String> hosts = DnsRecordCache.getHostsExcluding(mPreviousNetwork);
        DomainRefreshScheduler.getInstance().addDomains(hosts);
        DomainRefreshScheduler.getInstance().start();
    }

    public void onNetworkChanged() {
        String network = NetUtils.getCurrentNetwork();
        if (TextUtils.isEmpty(network)) {
            return;
        }

        // A repeated broadcast for the same network does not restart anything.
        if (network.equals(mCurrentNetwork)) {
            return;
        }

        // First run
        if (sFirstRun) {
            sFirstRun = false;
            mCurrentNetwork = network;
            return;
        }

        // The old value must be saved before it is overwritten, because the dispatcher and the
        // next refresh() both read mPreviousNetwork.
        mPreviousNetwork = mCurrentNetwork;
        mCurrentNetwork = network;

        if (!sFirstRun) {
            DnsRecordDispatcher.getInstance().onNetworkSwitched(mPreviousNetwork);
        }

        DomainRefreshScheduler.getInstance().stop();
        sRefreshing = false;
        // Override server lists were obtained on the old network, so they are dropped;
        // pickRandomAddress returns null until they are set again.
        DnsRecordCache.clearOverrides();
        scheduleRefresh(500L);
    }

    public static HttpDnsManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpDnsManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpDnsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * mCallback is read here, so setCallback must come first for the callback to reach
     * NetworkStatus; with refresh false, scheduleRefresh(0) also honours the disabled check.
     */
    public void init(Context context, boolean refresh) {
        HttpDnsConfig defaultConfig = HttpDnsConfig.Builder.createDefault();
        if (context != null) {
            context.getApplicationContext();
            mDnsResult = defaultConfig;
            mNetworkMonitor = new NetworkMonitor();
            mNetworkMonitor.register(context);
            if (refresh) {
                if (!NetUtils.isHttpDnsDisabled()) {
                    mRequestToken = CommonUtils.digestHex(
                            CommonUtils.randomUuid() + System.currentTimeMillis());
                    NetworkStatus.getInstance().start(mCallback, mRequestToken);
                }
            } else {
                scheduleRefresh(0L);
            }
        }
    }

    public void setCallback(RequestListener callback) {
        this.mCallback = callback;
    }

    public void resolveHosts(final List<String> hosts, String requestToken) {
        if (hosts.isEmpty()) {
            return;
        }
        // The query runs before the token check, so a stale round still pays for the request; its
        // result is then discarded.
        final HttpResponse mHttpDnsResponse = NetworkStatus.getInstance().queryDomains(hosts, mCallback);

        //任务取消
        if (!TextUtils.equals(mRequestToken, requestToken)) {
            DomainRefreshScheduler.getInstance().removeDomains(hosts);
            return;
        }

        if (mHttpDnsResponse == null) {
            DomainRefreshScheduler.getInstance().removeDomains(hosts);
            return;
        }
        String response = mHttpDnsResponse.getBody();
        List<DnsRecord> records = DnsRecord.parseList(response);
        final HashMap<String, List<String>> ipsMaps = new HashMap<>(8);
        if (records == null || records.isEmpty()) {
            DomainRefreshScheduler.getInstance().removeDomains(hosts);
            return;
        }
        for (DnsRecord record : records) {
            if (record == null) {
                continue;
            }
            // Mode 1 counts IPv4, mode 2 counts IPv6 and mode 3 counts both; e.g. 2 IPv4 and 3
            // IPv6 addresses give 2, 3 and 5. Any other mode leaves 0.
            int type = NetworkStatus.getInstance().getMode();
            int ipv4Count = record.getIpv4List() == null ? 0 : record.getIpv4List().size();
            int ipv6Count = record.getIpv6List() == null ? 0 : record.getIpv6List().size();
            int count = 0;
            switch (type) {
                case 1:
                    count = ipv4Count;
                    break;
                case 2:
                    count = ipv6Count;
                    break;
                case 3:
                    count = ipv4Count + ipv6Count;
                    break;
            }
            //该域名不可用
            if (count == 0) {
                DnsRecordCache.removeRecord(record.getDomain());
                continue;
            }
            if (record.isScore()) {
                // Scored records are cached and dispatched on a pool thread; ipsMaps below takes
                // whatever IP list the record has now.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        cacheRecord(record);
                        DnsRecordDispatcher.getInstance().dispatch(record);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(record.getDomain())) {
                    switch (NetworkStatus.getInstance().getMode()) {
                        case 3:
                            // In mode 3 the preferred family is merged first, so with prefer
                            // "ipv6" the IPv6 addresses lead the list.
                            if (TextUtils.equals(record.getPrefer(), "ipv6")) {
                                record.mergeIpv6ToIpList();
                                record.mergeIpv4ToIpList();
                            } else {
                                record.mergeIpv4ToIpList();
                                record.mergeIpv6ToIpList();
                            }
                            break;
                        case 1:
                            record.setIpList(record.getIpv4List());
                            break;
                        case 2:
                            record.setIpList(record.getIpv6List());
                            break;
                    }
                    record.setCacheHit(true);
                    cacheRecord(record);
                }
            }
            // A domain that appears twice keeps only its last IP list.
            ipsMaps.put(record.getDomain(), record.getIpList());
        }
        // Pending domains are removed on every exit path, so the scheduler never keeps a host
        // after a round finishes.
        DomainRefreshScheduler.getInstance().removeDomains(hosts);
        if (mCallback != null) {
            mCallback.onSuccess(mHttpDnsResponse.getUrl(), hosts.toString(), mHttpDnsResponse.getResponseCode(), response, ipsMaps);
        }
    }

    private void scheduleRefresh(final long delayMillis) {
        if (NetUtils.isHttpDnsDisabled()) {
            return;
        }

        // The token is replaced synchronously, so results for the old token are rejected before
        // the delayed start. The task reads mRequestToken when it fires and so uses the newest
        // token.
        mRequestToken =
                CommonUtils.digestHex(CommonUtils.randomUuid() + System.currentTimeMillis());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        NetworkStatus.getInstance().start(mCallback, mRequestToken);
                        // Each Timer runs one task, and cancelling it ends that Timer's thread.
                        timer.cancel();
                    }
                };
                timer.schedule(task, delayMillis);
            }
        });
    }

    /**
     * Stores a new DnsRecord built from the argument, not the instance itself; putRecord still
     * drops records for other networks.
     */
    private void cacheRecord(DnsRecord record) {
        if (record == null || TextUtils.isEmpty(record.getDomain())) {
            return;
        }
        DnsRecord copy = new DnsRecord(record);
        DnsRecordCache.putRecord(copy.getDomain(), copy);
    }

    public String getRequestToken() {
        return mRequestToken;
    }
}
