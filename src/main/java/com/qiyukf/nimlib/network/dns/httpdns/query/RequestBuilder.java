/*
 * Builds and sends the two HTTP DNS GET requests over HTTPS. queryServers asks a randomly picked
 * cached IP for the server list at the /s path. queryDomains asks a randomly picked cached address
 * to resolve a comma-separated batch of domains at the /d path. Both use the headers from
 * buildHeaders, and queryDomains adds OS type and session id headers. Either method returns null
 * without sending when there is nothing to ask or no address is cached.
 */
package com.qiyukf.nimlib.network.dns.httpdns.query;

import android.text.TextUtils;

import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.httpdns.model.HttpResponse;
import com.qiyukf.nimlib.httpdns.request.HttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestBuilder {
    // 发送请求做域名预解析
    public static HttpResponse queryDomains(List<String> list, boolean useIpv6, RequestListener requestListener) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder sbForDm = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String domain = list.get(i);
            sbForDm.append(domain);
            sbForDm.append(",");
        }
        String dm = sbForDm.toString();
        if (TextUtils.isEmpty(dm)) {
            return null;
        }
        // Drops the trailing comma: ["a.com", "b.com"] becomes "a.com,b.com," and then
        // "a.com,b.com".
        String dm1 = dm.substring(0, dm.length() - 1);
        StringBuilder sbForUrl = new StringBuilder();
        // useIpv6 picks which family of cached addresses to draw from; an empty pick yields a null
        // URL and no request.
        String queryHostForDm = DnsRecordCache.pickRandomAddress(useIpv6);
        String urlForDm = TextUtils.isEmpty(queryHostForDm) ? null : sbForUrl.append("https://").append(queryHostForDm).append("/httpdns/v2/d?domain=").toString();

        if (TextUtils.isEmpty(urlForDm)) {
            return null;
        }
        Map<String, String> headers = buildHeaders();
        String sessionId = HttpDnsManager.getInstance().getRequestToken();
        if (TextUtils.isEmpty(sessionId)) {
            // A missing token does not stop the request; a fixed marker is sent in X-SESSION-ID
            // instead.
            sessionId = "getSessionError";
        }
        headers.put("X-OS-TYPE", "android");
        headers.put("X-SESSION-ID", sessionId);
        return HttpRequester.httpGet(urlForDm + dm1, headers, requestListener);  // 连接 url + domain 得到域名的解析
    }

    // 查询服务, 发送域名解析请求的url获取
    public static HttpResponse queryServers(boolean useIpv6, RequestListener requestListener) {
        String serverHost = DnsRecordCache.pickRandomIpAddress(useIpv6);
        String urlForServer = TextUtils.isEmpty(serverHost) ? null : "https://" + serverHost + "/httpdns/v2/s";

        if (TextUtils.isEmpty(urlForServer)) {
            return null;
        }
        return HttpRequester.httpGet(urlForServer, buildHeaders(), requestListener);
    }

    /**
     * Returns a new mutable map on each call, so queryDomains can add its own headers without
     * affecting other requests.
     */
    private static Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap();
        headers.put("Accept-Encoding", "gzip");
        headers.put("X-SDK-VERSION", "android.v1.3.1");
        headers.put("Host", "httpdns.service.example");
        return headers;
    }
}
