/*
 * Resolves hosts through an HTTPS DNS service run by LocalHttpDnsServer. setUp builds a TLS
 * context once from a bundled PKCS12 keystore and makes it the JVM-wide default for
 * HttpsURLConnection. It then starts the server and, before every test, reinitialises the SDK with
 * a server list that holds only 127.0.0.1. The server is shared by all tests and stopped once
 * after the class. Its failure flag is cleared each time, so the failing-server test cannot affect
 * the others. The three tests cover lookup and TTL caching, the address speed test, and how an
 * error status from the server is reported.
 */
package com.qiyukf.nimlib.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.httpdns.model.DnsRecord;
import com.qiyukf.nimlib.network.dns.httpdns.query.NetworkStatus;
import com.qiyukf.nimlib.network.dns.httpdns.query.RequestBuilder;
import com.qiyukf.nimlib.network.dns.httpdns.speedtest.IpSpeedTester;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.u.i.httpdns.cache.DnsRecordCache;
import com.qiyukf.nimlib.util.NetworkUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs against LocalHttpDnsServer on 127.0.0.1:443, the port the client always uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsTest {

    /**
     * Static, so a single server instance serves every test in the class. tearDown stops it once
     * after the last test.
     */
    private static LocalHttpDnsServer server;

    @Before
    public void setUp() throws Exception {
        // the JDK's own TLS serves the local server; the sandbox's Conscrypt provider cannot set up its EC groups
        java.security.Security.removeProvider("Conscrypt");
        // @Before runs before each test, so this null check makes the keystore loading and server
        // start happen only on the first run.
        if (server == null) {
            // The same password unlocks the keystore file and the private key inside it.
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = HttpDnsTest.class.getResourceAsStream("localhost.p12")) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust store is built from the same keystore, so the client accepts the server's
            // own certificate without any outside authority.
            tmf.init(keyStore);
            // The SunJSSE provider is requested by name because the Conscrypt provider was removed
            // above.
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // Setting the default factory affects every HttpsURLConnection in the JVM, which is
            // how the SDK's requests reach this local server.
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            server = new LocalHttpDnsServer(ssl, "127.0.0.1", 443);
            server.start();
        }
        // The server outlives each test, so any failing mode left by an earlier test is switched
        // off here.
        server.setFailing(false);
        SDKOptions options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.httpDnsServers = Collections.singletonList("127.0.0.1");
        // Initialising the SDK again for each test applies the single-entry server list before any
        // lookup.
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);
    }

    @AfterClass
    public static void tearDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void hostIsResolvedThroughTheServerListAndCachedWithItsTtl() {
        // Each entry is a host, its TTL in seconds, a flag and its addresses. The second host gets
        // a TTL of 0 so that it expires immediately.
        server.put("app.example", 3600, false, Arrays.asList("10.1.1.1", "10.1.1.2"));
        server.put("short.example", 0, false, Collections.singletonList("10.2.2.2"));

        // Only the host part of the URL is looked up. The result is a set, so the test checks
        // membership and size, not order.
        Set<String> ips = NetworkUtil.getHttpDns("https://app.example/chat");
        assertEquals(2, ips.size());
        assertTrue(ips.containsAll(Arrays.asList("10.1.1.1", "10.1.1.2")));

        // a ttl of 0 is expired at once and is due for refresh; the other is not
        NetworkUtil.getHttpDns("https://short.example/");
        List<String> due = DnsRecordCache.getCachedHosts();
        assertTrue(due.contains("short.example"));
        assertFalse(due.contains("app.example"));
    }

    @Test
    public void speedTestKeepsOnlyReachableAddressesFastestFirst() throws Exception {
        // A record for one host with a 60 second TTL and two loopback addresses, only one of which
        // has the local server listening on it.
        DnsRecord record = DnsRecord.parseList("{\"data\":{\"fast.example\":{\"ttl\":60,\"score\":true,"
                + "\"ip\":[\"127.0.0.2\",\"127.0.0.1\"]}}}").get(0);
        // the speed test follows the address families the server list was loaded for
        NetworkStatus.getInstance().start(null, HttpDnsManager.getInstance().getRequestToken());
        // The speed test finishes asynchronously. The loop waits up to 100 × 20 ms = 2 s for the
        // first result to appear.
        IpSpeedTester.getInstance().testDnsRecord(record);
        for (int i = 0; i < 100 && record.getIpList() == null; i++) {
            Thread.sleep(20);
        }
        // An extra 200 ms lets any later update to the list land before the check.
        Thread.sleep(200);
        assertEquals(Collections.singletonList("127.0.0.1"), record.getIpList());
    }

    @Test
    public void failingServerGivesNoAnswerAndReportsItsCode() {
        server.setFailing(true);
        HttpResponseHolder holder = new HttpResponseHolder();
        // With the server failing, the query returns null and reports the failure to the listener
        // instead of returning a result.
        assertNull(RequestBuilder.queryServers(false, holder));
        assertEquals(503, holder.code);
        // The reported URL spells out port 443 after the address from the server list.
        assertTrue(holder.url.startsWith("https://127.0.0.1:443/"));
    }

    /**
     * Keeps only what a failed request reports. onSuccess is left empty because the only test that
     * uses this holder expects a failure.
     */
    private static class HttpResponseHolder implements RequestListener {
        int code;
        String url;

        @Override
        public void onSuccess(String url, String body, int requestCode, String contentEncoding, Map<String, List<String>> headers) {
        }

        @Override
        public void onFailure(String url, int errorCode, String msg) {
            this.url = url;
            this.code = errorCode;
        }
    }
}
