/*
 * Accepts a TLS peer hostname when that hostname occurs anywhere in the stored string; otherwise
 * defers to HttpsURLConnection's default verifier, rejecting if none is set.
 */
package com.qiyukf.nimlib.httpdns.request;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DomainHostnameVerifier implements HostnameVerifier {

    final String host;

    DomainHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        if (host.contains(s)) {
            return true;
        }
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv != null && hv.verify(s, sslSession);
    }
}
