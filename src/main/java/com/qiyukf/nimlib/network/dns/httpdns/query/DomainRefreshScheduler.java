/*
 * Keeps a process-wide set of domains awaiting HTTP DNS resolution and, once started, polls the
 * record cache every second to resolve any cached host not yet in that set. A single Timer drives
 * a RefreshTask, which hands the real work to TaskExecutor so the timer thread only schedules. The
 * worker calls addDomains, which records new domains and passes them to HttpDnsManager. start,
 * stop, addDomains and removeDomains all synchronize on the class object, which guards the static
 * set and the timer together.
 */
package com.qiyukf.nimlib.network.dns.httpdns.query;

import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.u.i.httpdns.cache.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DomainRefreshScheduler {

    private static volatile DomainRefreshScheduler instance;
    /**
     * Static and shared by every caller; a domain stays here until removeDomains drops it, so a
     * cached host is resolved again only after it has been removed.
     */
    private static final Set<String> pendingDomains = new HashSet();
    private boolean running = false;
    private Timer timer;

    private DomainRefreshScheduler() {
    }

    public static DomainRefreshScheduler getInstance() {
        if (instance == null) {
            synchronized (DomainRefreshScheduler.class) {
                if (instance == null) {
                    instance = new DomainRefreshScheduler();
                }
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (DomainRefreshScheduler.class) {
            if (this.timer != null && this.running) {
                this.timer.cancel();
                // Dropping the cancelled Timer lets a later start create a fresh one, since a
                // cancelled Timer cannot schedule again.
                this.timer = null;
                this.running = false;
            }
        }
    }

    public void start() {
        // The unsynchronized check skips locking when already running; the check repeated under
        // the lock keeps two concurrent callers from scheduling two tasks.
        if (this.timer == null && !this.running) {
            synchronized (DomainRefreshScheduler.class) {
                if (this.timer != null && this.running) {
                    return;
                }
                if (this.timer == null) {
                    this.timer = new Timer();
                }
                // Zero delay and a 1000 ms period: the first refresh runs immediately, then once
                // per second until stop cancels the timer.
                this.timer.schedule(new RefreshTask(), 0L, 1000L);
                this.running = true;
            }
        }
    }

    public void removeDomains(List<String> list) {
        synchronized (DomainRefreshScheduler.class) {
            if (list.isEmpty()) {
                return;
            }
            pendingDomains.removeAll(list);
        }
    }

    public void addDomains(List<String> list) {
        if (list != null && !list.isEmpty()) {
            // 将不存在的域名添加进 pendingDomains 中
            ArrayList newDomains = new ArrayList();
            synchronized (DomainRefreshScheduler.class) {
                for (String domain : list) {
                    if (!pendingDomains.contains(domain)) {
                        newDomains.add(domain);
                    }
                }
                // The set is updated under the lock, but resolution runs outside it with the
                // current request token. newDomains may be empty, for example when every cached
                // host is already pending.
                pendingDomains.addAll(newDomains);
            }
            // 进行解析操作
            HttpDnsManager.getInstance().resolveHosts(newDomains, HttpDnsManager.getInstance().getRequestToken());
        }
    }

    private class RefreshTask extends TimerTask {
        RefreshTask() {
        }

        @Override
        public void run() {
            TaskExecutor.execute(new Runnable() {
                public void run() {
                    List<String> domains = DnsRecordCache.getCachedHosts();
                    DomainRefreshScheduler.this.addDomains(domains);
                }
            });
        }
    }
}
