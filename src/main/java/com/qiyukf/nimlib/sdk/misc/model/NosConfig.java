/*
 * Holds a CDN domain and an object name prefix, both fixed at construction; the config counts as
 * usable only when the domain is set.
 */
package com.qiyukf.nimlib.sdk.misc.model;

import android.text.TextUtils;

/**
 * CDN settings for downloads from the storage server.
 */
public class NosConfig {

    private final String cdnDomain;

    private final String objectNamePrefix;

    public NosConfig(String cdnDomain, String objectNamePrefix) {
        this.cdnDomain = cdnDomain;
        this.objectNamePrefix = objectNamePrefix;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getObjectNamePrefix() {
        return objectNamePrefix;
    }

    /**
     * A null or empty domain makes it invalid, but the prefix is not checked, so a null or empty
     * prefix still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cdnDomain);
    }
}
