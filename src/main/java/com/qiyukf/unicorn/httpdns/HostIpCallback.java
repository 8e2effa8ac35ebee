/*
 * Turns an IP lookup result into a RequestCallback result. A non-empty IP goes unchanged to
 * onSuccess, and an empty or null one goes to onException. The scheme-prefixed form built from the
 * IP is only logged, together with the host, through the logger of the HttpDnsService passed in.
 */
package com.qiyukf.unicorn.httpdns;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;

class HostIpCallback implements com.qiyukf.unicorn.dns.callback.IpCallback {

    final HttpDnsService service;
    final RequestCallback callback;
    final String host;

    HostIpCallback(HttpDnsService service, RequestCallback callback, String host) {
        this.service = service;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onIpResult(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            String ipUrl;
            // Scheme follows the same LinkSettings.getTransport() check as requestViaIp: 0 gives https, otherwise
            // http; an existing prefix is kept.
            if (com.qiyukf.nimlib.l.LinkSettings.getTransport() == 0) {
                if (!ip.startsWith("https://")) {
                    ipUrl = "https://" + ip;
                } else {
                    ipUrl = ip;
                }
            } else if (!ip.startsWith("http://")) {
                ipUrl = "http://" + ip;
            } else {
                ipUrl = ip;
            }
            // The caller gets the bare IP, not ipUrl; ipUrl appears only in the log line below.
            callback.onSuccess(ip);
            service.logger.info("getSingleIpByAsync host success ipUrl={}", ipUrl);
            service.logger.info("getSingleIpByAsync host success host={}", host);
        } else {
            callback.onException(new NullPointerException("ip is null"));
        }
    }
}
