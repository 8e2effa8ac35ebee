/*
 * Checks the TLS session with the platform's default verifier. The name used is the connection's
 * Host header, or the URL host when no header is set. The hostname argument is ignored, so an IP
 * request is checked against its domain.
 */
package com.qiyukf.unicorn.httpdns;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class IpHostnameVerifier implements HostnameVerifier {

    final HttpsURLConnection connection;

    IpHostnameVerifier(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String host = connection.getRequestProperty("Host");
        if (null == host) {
            host = connection.getURL().getHost();
        }

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

}
