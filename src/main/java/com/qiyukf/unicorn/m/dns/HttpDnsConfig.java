/*
 * Holds HTTP DNS settings that cannot change once built: an enabled flag, a cache lifetime, allow
 * and deny host lists, timeouts and a retry count. The builder can set only the enabled flag and
 * the cache lifetime, the other fields keep the builder's defaults, and the connect timeout is
 * always 12000.
 */
package com.qiyukf.unicorn.m.dns;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsConfig {

    private boolean enabled;
    private long cacheTtl;
    private List<String> whitelist;
    private List<String> blacklist;
    private int connectTimeout;
    private int timeout;
    private int retryCount;

    public static class Builder {
        private boolean enabled = false;
        private long cacheTtl = -2;
        private List<String> whitelist = new ArrayList<>(8);
        private List<String> blacklist = new ArrayList<>(8);
        private int timeout = 3000;
        private int retryCount = 5;

        /**
         * Gives a config with every default: disabled, cache lifetime -2, empty lists, timeout
         * 3000 and five retries.
         */
        public static HttpDnsConfig create() {
            return new Builder().build();
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCacheTtl(long cacheTtl) {
            this.cacheTtl = cacheTtl;
            return this;
        }

        public HttpDnsConfig build() {
            return new HttpDnsConfig(this);
        }
    }

    private HttpDnsConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.cacheTtl = builder.cacheTtl;
        // The lists are passed by reference, so a builder built twice hands the same list objects
        // to both configs.
        this.whitelist = builder.whitelist;
        this.blacklist = builder.blacklist;
        this.connectTimeout = 12000;
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 返回DNS域名缓存生效时间
     * @return 生效时间
     */
    public long getCacheTtl() {
        return cacheTtl;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

}
