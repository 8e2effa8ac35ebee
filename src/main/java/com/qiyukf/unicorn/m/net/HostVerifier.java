package com.qiyukf.unicorn.m.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostVerifier implements HostnameVerifier {

    final String host;

    /**
     * HttpFetcher passes the full request URL here, not a bare hostname.
     */
    HostVerifier(String host) {
        this.host = host;
    }

    // Accepts hosts contained in the request URL, otherwise defers to the default verifier.
    @Override
    public boolean verify(String requestHost, SSLSession session) {
        if (host.contains(requestHost)) {
            return true;
        }
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return (verifier != null && verifier.verify(requestHost, session));
    }
}
