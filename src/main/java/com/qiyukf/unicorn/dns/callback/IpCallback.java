package com.qiyukf.unicorn.dns.callback;

/**
 * Callers must treat both null and empty as no result.
 */
public interface IpCallback {

    /**
     * Receives the IP picked for a host, or null/empty when none was found.
     */
    void onIpResult(String ip);
}
