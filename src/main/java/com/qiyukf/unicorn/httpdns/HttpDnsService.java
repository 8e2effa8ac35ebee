/*
 * Lazily created singleton that starts HTTP DNS. start enables the shared static config builder,
 * sets its cache TTL and passes the built config and the context to HttpDnsManager.
 */
package com.qiyukf.unicorn.httpdns;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDnsService {

    /**
     * Public and static, so settings made before start reach the built config; start then
     * overwrites enabled and the TTL.
     */
    public static com.qiyukf.unicorn.m.dns.HttpDnsConfig.Builder config = new com.qiyukf.unicorn.m.dns.HttpDnsConfig.Builder();

    final Logger logger = LoggerFactory.getLogger(HttpDnsService.class);

    private static HttpDnsService instance;

    private HttpDnsService() {
    }

    public static synchronized HttpDnsService getInstance() {
        if (instance == null) {
            instance = new HttpDnsService();
        }
        return instance;
    }


    public void start(Context context) {
        config.setEnabled(true);
        // 24 h in milliseconds: 24*60*60*1000 = 86,400,000.
        config.setCacheTtl(24 * 60 * 60 * 1000L);
        com.qiyukf.unicorn.dns.HttpDnsManager.getInstance().init(context, config.build());
        logger.info("HttpDnsService is start");
    }


}
