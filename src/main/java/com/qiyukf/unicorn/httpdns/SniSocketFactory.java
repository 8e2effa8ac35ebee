/*
 * SSL socket factory for IP-addressed HTTPS requests that runs the TLS handshake under the domain
 * name from the connection's Host header. Only the layered createSocket builds a socket. It takes
 * the remote address of the already connected plain socket and opens a new SSL socket to that
 * address and port. It then limits protocols to non-SSL ones, sets SNI to the domain name and
 * verifies the session against it before returning. The other creation methods return null, and
 * both cipher suite queries return empty arrays.
 */
package com.qiyukf.unicorn.httpdns;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SniSocketFactory extends SSLSocketFactory {

    private final Logger logger = LoggerFactory.getLogger(SniSocketFactory.class);

    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private HttpsURLConnection connection;

    public SniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The Host header wins over the host argument, which otherwise carries the URL's host, the
        // IP for IP requests.
        String hostname = connection.getRequestProperty("Host");
        if (null == hostname) {
            hostname = host;
        }

        logger.info("customized createSocket. host={}", hostname);
        InetAddress addr = socket.getInetAddress();
        // Only the plain socket's remote address is reused; with autoClose set, that socket is
        // closed before the new SSL socket connects.
        if (autoClose) {
            socket.close();
        }
        // Create an ssl socket
        SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ss = (SSLSocket) sf.createSocket(addr, port);
        // Enable all supported protocols except the obsolete SSL versions
        List<String> protocols = new ArrayList<String>();
        // Supported SSLv3, TLSv1 and TLSv1.2, for example, leave TLSv1 and TLSv1.2 enabled.
        for (String protocol : ss.getSupportedProtocols()) {
            if (!protocol.startsWith("SSL")) {
                protocols.add(protocol);
            }
        }
        ss.setEnabledProtocols(protocols.toArray(new String[0]));
        // Enable SNI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            logger.info("Setting SNI hostname");
            sf.setHostname(ss, hostname);
        } else {
            logger.info("No documented SNI support on Android <4.2, trying with reflection");
            try {
                // Looks up a public setHostname(String) on the socket's runtime class. If it is
                // missing or fails, the error is logged and the handshake goes ahead without SNI.
                java.lang.reflect.Method setHostnameMethod = ss.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(ss, hostname);
            } catch (Exception e) {
                logger.error("SNI not useable", e);
                logger.info("SNI not useable", e);
            }
        }
        //验证主机名
        SSLSession sslSession = ss.getSession();
        boolean matcher = hostnameVerifier.verify(hostname, sslSession);
        if (!matcher) {
            // A name mismatch aborts socket creation, so the request fails with this exception.
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + hostname);
        } else {
            logger.info("Established={} connection with={} using={}", sslSession.getProtocol(), sslSession.getPeerHost(),
                    sslSession.getCipherSuite());
        }
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

}
