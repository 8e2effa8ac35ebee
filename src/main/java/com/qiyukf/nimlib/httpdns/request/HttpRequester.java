/*
 * Performs a blocking HTTP GET and returns the body as an HttpResponse, or null on any failure.
 * Headers are copied onto the connection, timeouts come from the HttpDnsManager config, gzip
 * bodies are unpacked, and HTTPS requests get a DomainHostnameVerifier built from the URL. The
 * listener only hears about failures: a non-200 status arrives with its code, and an exception
 * arrives with -1 and its text. Exceptions also pass a timestamp to Ipv6Probe, where repeated
 * failures can change its IPv6 state.
 */
package com.qiyukf.nimlib.httpdns.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.httpdns.model.HttpResponse;
import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.u.i.httpdns.cache.HttpDnsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequester {

    public static HttpResponse httpGet(String urlStr, Map<String, String> headers, RequestListener listener) {
        HttpResponse response = null;
        HttpDnsConfig httpDnsConfig = HttpDnsManager.getInstance().getResult();
        if (TextUtils.isEmpty(urlStr)) {
            return response;
        }
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            String hlog = "httpRequest : " + url;
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            Iterator<Map.Entry<String, String>> itHead = headers.entrySet().iterator();
            while (itHead.hasNext()) {
                Map.Entry<String, String> entry = itHead.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Connect and read timeouts share one value: the config's timeoutMs, or 12000 ms when
            // no config is loaded.
            int timeout = httpDnsConfig == null ? 1000 * 12 : httpDnsConfig.getTimeoutMs();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);

            // Only an HTTPS connection accepts a hostname verifier, which is why the cast sits
            // inside this check.
            if (urlStr.contains("https")) {
                // 请求URL中包含的主机名直接通过校验
                ((HttpsURLConnection)connection).setHostnameVerifier(new DomainHostnameVerifier(urlStr));
            }
            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, yields no body. The listener
            // gets that status with a null message.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    String failureMsg = null;
                    listener.onFailure(urlStr, responseCode, failureMsg);
                }
                return response;
            }
            // The stream is decompressed only when Content-Encoding is exactly "gzip".
            if (TextUtils.equals("gzip", connection.getContentEncoding())) {
                is = new GZIPInputStream(connection.getInputStream());
            } else {
                is = connection.getInputStream();
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuffer total = new StringBuffer();
            String line;
            // readLine drops line terminators, so a multi-line body comes back joined into one
            // line.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            String ret = total.toString();
            response = new HttpResponse(urlStr, ret, responseCode);
        } catch (Exception e) {
            String throwMsg = e.toString();
            // Sends the failure time to Ipv6Probe, where two events within one second can flip the
            // IPv6 state.
            recordCurrentTime();
            if (listener != null) {
                listener.onFailure(urlStr, -1, throwMsg);
            }

        } finally {
            // Errors from disconnect and close are swallowed, so cleanup cannot change the
            // returned result.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }

        return response;
    }

    private static void recordCurrentTime() {
        long currentTime = System.currentTimeMillis();
        Ipv6Probe.getInstance().checkIpv6(currentTime);
    }
}
