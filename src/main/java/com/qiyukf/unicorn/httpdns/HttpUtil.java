/*
 * Plain HTTP helpers that open a configured HttpURLConnection and send a request either to the
 * given URL or with its host swapped for an IP. A 200 response body is read as a UTF-8 string, and
 * any other status is logged and thrown as an IOException. For IP requests over HTTPS, the
 * original domain goes into the Host header. The SNI socket factory and the IP hostname verifier
 * read it back and check the certificate against that name instead of the IP.
 */
package com.qiyukf.unicorn.httpdns;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {

    private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * Both timeouts are 30 s and caching is off. For POST, output and input are enabled so that a
     * body can be written. extra is placed between a fixed User-Agent prefix and suffix.
     */
    public static HttpURLConnection openConnection2(String urlStr, String method, String extra) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(method);
        urlConnection.setRequestProperty("User-Agent", "Qiyu-Android-" + extra + "-V8.4.0");
        int readTimeout = 30000;
        int connectTimeout = 30000;
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setUseCaches(false);

        if ("POST".equals(urlConnection.getRequestMethod())) {
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
        }

        return urlConnection;
    }

    public static String request(String url, String method, String extra) throws IOException {
        HttpURLConnection conn = openConnection2(url, method, extra);

        addHeader(conn, "charset", "UTF-8");

        int rescode = conn.getResponseCode();
        if (rescode != HttpURLConnection.HTTP_OK) {
            logger.info("query url={}  failed={}", url, rescode);
            throw new IOException("invalid response code");
        } else {
            InputStream inputStream = conn.getInputStream();
            return readStream(inputStream);
        }
    }

    public static String requestViaIp(String url, String ip, String method, String extra) throws IOException {
        String path;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ip)) {
            try {
                path = url.replaceFirst(new URL(url).getHost(), ip);
            } catch (MalformedURLException e) {
                logger.error("replaceUrlHostToIp is exception path={}", url, e);
                path = url;
            }
        } else {
            path = url;
        }
        HttpURLConnection conn = openConnection2(path, method, extra);
        addHeader(conn, "charset", "UTF-8");

        // HTTPS setup runs only when LinkSettings.getTransport() is 0; errors are logged and the request still goes
        // out.
        if (com.qiyukf.nimlib.l.LinkSettings.getTransport() == 0 && conn instanceof HttpsURLConnection) {
            HttpsURLConnection con = (HttpsURLConnection) conn;
            try {
                // The header comes from url, not path, so it holds the domain name that
                // SniSocketFactory and IpHostnameVerifier read back.
                addHeader(con, "Host", new URL(url).getHost());
                con.setSSLSocketFactory(new SniSocketFactory(con));
                // Redirects are not followed, so a 3xx response reaches the status check below and
                // ends in an IOException.
                con.setInstanceFollowRedirects(false);
                con.setHostnameVerifier(new IpHostnameVerifier(con));
            } catch (Exception e) {
                logger.error("configIpRequest is exception", e);
            }
        }

        int rescode = conn.getResponseCode();
        if (rescode != HttpURLConnection.HTTP_OK) {
            logger.info("query url use ip={}, host={}, rescode={}", ip, url, rescode);
            throw new IOException("invalid response code");
        }
        InputStream inputStream = conn.getInputStream();
        return readStream(inputStream);
    }

    public static void addHeader(final HttpURLConnection conn, final String name, final String value) {
        // An empty or null name or value is skipped without error.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }

        conn.addRequestProperty(name, value);
    }

    /**
     * Returns null for a null stream and for any read or decode failure, which is logged. Both
     * streams are closed in every case.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            return new String(outputStream.toByteArray(), "UTF-8");
        } catch (Exception e) {
            logger.error("buildString is error", e);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        return null;
    }

    /**
     * IOExceptions from close are printed and swallowed; a null argument is not checked before
     * close is called.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
