/*
 * Starts one local HTTPS DNS stub for the whole class. It points the service's server list at
 * loopback and installs a default HTTPS client that trusts the stub's certificate. Before each
 * test, the stub is made healthy and the error tracker and overrides are cleared. The service is
 * then started, and setup waits up to 30 seconds until the server picker returns the stub. Tests
 * run in name order: test a resolves through the stub and checks what is cached, and test b makes
 * the stub fail, then checks the fallback to the system resolver and the cooldown that follows.
 */
package com.qiyukf.unicorn.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.httpdns.HttpDnsService;
import com.qiyukf.unicorn.httpdns.stub.HttpDnsServerStub;
import com.qiyukf.unicorn.m.net.ErrorTracker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTP DNS against the stub service on this machine: server list, lookup, cache, latency probes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HttpDnsTest {

    /**
     * Shared by every test and started and stopped once per class, so its failing flag carries
     * over between tests unless startService resets it.
     */
    private static HttpDnsServerStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        // Set before the service is started so that its server list names only the loopback
        // address.
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
        // One keystore serves two roles: its key is given to the stub, and through the trust
        // manager its certificate is accepted by the client.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = HttpDnsTest.class.getResourceAsStream("/unicorn/stub-dns.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        // The server context gets only the keystore's keys, and the client context below gets only
        // its trust.
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        // Installed as the process-wide default so that every HttpsURLConnection the service
        // opens, on any thread, accepts the stub's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        // 127.0.0.2 is listed first but nothing listens there, so the probes must drop it
        stub = new HttpDnsServerStub(Collections.singletonMap("chat.example", Arrays.asList("127.0.0.2", "127.0.0.1")));
        stub.start(server);
        // Gives the latency probe a listener to reach at 127.0.0.1.
        stub.openProbeTarget("127.0.0.1");
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void startService() throws Exception {
        // Test b ends with the tracker in cooldown, so failure state and the tracker are reset
        // before every start to keep each test independent of the one before.
        stub.setFailing(false);
        ErrorTracker.getInstance().reset();
        com.qiyukf.unicorn.m.dns.HttpDnsManager.clearOverrides();
        HttpDnsService.getInstance().start(RuntimeEnvironment.getApplication());
        // Server selection happens after start returns, so the pick is polled every 50 ms for up
        // to 30 seconds; if nothing arrives, the assertion below fails and shows the last pick.
        long deadline = System.currentTimeMillis() + 30000;
        while (com.qiyukf.unicorn.m.dns.HttpDnsManager.pickServer(false) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // A pick has the form host:port; here it is the stub on the HTTPS port.
        assertEquals("127.0.0.1:443", com.qiyukf.unicorn.m.dns.HttpDnsManager.pickServer(false));
    }

    @Test
    public void a_resolvesThroughServerListCachesAndKeepsReachableAddress() throws Exception {
        final List<String> picked = new ArrayList<>();
        String ip = null;
        long deadline = System.currentTimeMillis() + 30000;
        // resolveHostAsync returns null while no answer is ready, so it is called again every 100
        // ms for up to 30 seconds.
        while (ip == null && System.currentTimeMillis() < deadline) {
            ip = HttpDnsManager.getInstance().resolveHostAsync("https://chat.example", picked::add);
            Thread.sleep(100);
        }
        assertEquals("127.0.0.1", ip);
        assertEquals(Collections.singletonList("127.0.0.1"),
                com.qiyukf.unicorn.m.dns.HttpDnsManager.getCachedResult("chat.example").getAllIps());
    }

    @Test
    public void b_failingServerFallsBackToSystemLookupAndCoolsDown() throws Exception {
        // From here on, every request to the stub fails.
        stub.setFailing(true);
        List<String> picked = new ArrayList<>();
        // The stub's map has no entry for localhost, and the stub is failing anyway, so the answer
        // must be the system resolver's first address, handed once to the callback.
        String ip = HttpDnsManager.resolveHost(HttpDnsManager.getInstance(), "localhost", picked::add);
        assertEquals(InetAddress.getAllByName("localhost")[0].getHostAddress(), ip);
        assertEquals(Collections.singletonList(ip), picked);
        // a second failure within a second starts the cooldown, which stops further requests
        HttpDnsManager.resolveHost(HttpDnsManager.getInstance(), "localhost", null);
        assertTrue(ErrorTracker.getInstance().isInCooldown());
        stub.setFailing(false);
        // The stub is healthy again, yet during the cooldown a lookup of chat.example still gives
        // null.
        assertNull(com.qiyukf.unicorn.dns.resolver.DnsResolver.getInstance().resolveFromList(
                Collections.singletonList("chat.example"), null));
    }
}
