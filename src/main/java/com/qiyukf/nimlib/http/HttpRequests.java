/*
 * Sends blocking HTTP GET and POST calls through CommonUtils on a HttpURLConnection configured
 * with a 30000 ms limit, and collects the status, body text or thrown error into an HttpResult.
 * post encodes a string body as UTF-8 and postBytes passes bytes through; both send an empty body
 * for null, while get sends none. Each call opens a new connection and disconnects it when done.
 */
package com.qiyukf.nimlib.http;

import com.qiyukf.nimlib.util2.CommonUtils;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls; every outcome, a failure included, comes back as an HttpResult.
 */
class HttpRequests {

    private static final int TIMEOUT_MS = 30000;

    static class HttpResult {

        /** The response body as text; null when there is none. */
        Object response;

        /** The HTTP status, or -1 when no response arrived. */
        int code = -1;

        /**
         * Whatever was thrown while connecting, sending or reading; code stays -1 if the error
         * came before the status arrived.
         */
        Throwable throwable;
    }

    static HttpResult get(String url, Map<String, String> headers) {
        return request(url, "GET", headers, null);
    }

    static HttpResult post(String url, Map<String, String> headers, String body) {
        // A null body becomes an empty array, so a POST still writes a body of zero length.
        return request(url, "POST", headers, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }

    static HttpResult postBytes(String url, Map<String, String> headers, byte[] body) {
        return request(url, "POST", headers, body == null ? new byte[0] : body);
    }

    private static HttpResult request(String url, String method, Map<String, String> headers, byte[] body) {
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        try {
            conn = CommonUtils.openConnection(url, method);
            CommonUtils.configureConnection(conn, "nim_android", TIMEOUT_MS, TIMEOUT_MS, null);
            CommonUtils.addHeaders(conn, headers);
            if (body != null) {
                CommonUtils.writeRequestBody(conn, body);
            }
            result.code = conn.getResponseCode();
            // Statuses of 400 and above read the error stream instead, because getInputStream
            // throws for them; a 404 therefore still yields its body text with code 404.
            result.response = CommonUtils.readStreamToString(
                    result.code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream());
        } catch (Throwable e) {
            // Catching Throwable keeps every failure, Errors included, inside the result instead
            // of passing it to the caller.
            result.throwable = e;
        } finally {
            // conn is null only when openConnection itself threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
