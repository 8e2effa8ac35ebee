/*
 * Sends one GET request to a resolver URL and wraps a 200 response body in an IpInfo. Errors go to
 * the optional callback instead of being thrown: a non-200 status passes its code, and any
 * exception passes -1 with the exception text. The callback is not called on success, and every
 * other path returns null.
 */
package com.qiyukf.unicorn.m.net;

import android.text.TextUtils;

import com.qiyukf.unicorn.dns.callback.ResolveCallback;
import com.qiyukf.unicorn.m.dns.HttpDnsConfig;
import com.qiyukf.unicorn.dns.model.IpInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpFetcher {

    public static IpInfo fetch(String url, Map<String, String> headers, ResolveCallback callback) {
        IpInfo ipInfo = null;
        HttpURLConnection httpURLConnection = null;
        int responseCode = -1;
        InputStream in = null;
        BufferedReader reader = null;
        String resp = null;

        HttpDnsConfig config = com.qiyukf.unicorn.dns.HttpDnsManager.getInstance().getDnsSource();
        // An empty or null URL returns null without calling the callback.
        if (!TextUtils.isEmpty(url)) {
            try {
                URL httpUrl = new URL(url);
                String logMsg = "httpRequest : " + httpUrl;
                httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
                httpURLConnection.setRequestMethod("GET");
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // The same value serves as both connect and read timeout, 12000 ms when no config
                // exists.
                int httpDnsConfig = (config == null ? 12000 : config.getConnectTimeout());
                httpURLConnection.setConnectTimeout(httpDnsConfig);
                httpURLConnection.setReadTimeout(httpDnsConfig);
                httpURLConnection.setUseCaches(false);

                // The verifier gets the whole URL string, so it accepts any host name that the URL
                // contains.
                if (url.contains("https")) {
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(new HostVerifier(url));
                }

                responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The body is decompressed only when the encoding header is exactly gzip.
                    if (TextUtils.equals("gzip", httpURLConnection.getContentEncoding())) {
                        in = new GZIPInputStream(httpURLConnection.getInputStream());
                    } else {
                        in = httpURLConnection.getInputStream();
                    }
                    // read data
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a body of a, newline, b becomes ab.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    resp = builder.toString();
                    // The IpInfo keeps the request URL, the raw body and the status code.
                    ipInfo = new IpInfo(url, resp, responseCode);
                } else {
                    if (callback == null) {
                        // Without a callback, a failed status returns null at once, and the
                        // finally block still disconnects.
                        return ipInfo;
                    }
                    callback.onResolved(url, responseCode, null);

                }
            } catch (Exception e) {
                e.toString();
                if (callback != null) {
                    callback.onResolved(url, -1, e.toString());
                }

            } finally {
                // Cleanup runs on every path, including the early return, disconnecting first and
                // then closing the stream.
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

            }
        }
        return ipInfo;
    }

}
