/*
 * Serves HTTPS on the given address and port. The server-list path answers with this server's own
 * host and port. The domain path looks up each comma-separated name of the domain= query in the
 * table that put() fills, and leaves unknown names out. While failing, every answer is a 503 with
 * no body.
 */
package com.qiyukf.nimlib.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * Stands in for the HTTP DNS service, which is outside the app: an HTTPS server on this machine that
 * answers the server-list request (/httpdns/v2/s) with itself, and domain queries
 * (/httpdns/v2/d?domain=a,b) from its own host table. While failing, it answers 503 to everything.
 */
public class LocalHttpDnsServer {

    private static class Entry {
        final List<String> ips;
        final long ttl;
        final boolean score;

        Entry(List<String> ips, long ttl, boolean score) {
            this.ips = ips;
            this.ttl = ttl;
            this.score = score;
        }
    }

    private final Map<String, Entry> hosts = new ConcurrentHashMap<>();

    private final String address;

    private final int port;

    private final HttpsServer server;

    private volatile boolean failing;

    public LocalHttpDnsServer(SSLContext sslContext, String address, int port) throws IOException {
        this.address = address;
        this.port = port;
        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/httpdns/v2/s", this::servers);
        server.createContext("/httpdns/v2/d", this::domains);
    }

    /**
     * ttl is in seconds; score asks the client to speed-test the addresses.
     */
    public void put(String domain, long ttl, boolean score, List<String> ips) {
        hosts.put(domain, new Entry(ips, ttl, score));
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void servers(HttpExchange exchange) throws IOException {
        try {
            JSONObject server = new JSONObject().put("host", address).put("port", String.valueOf(port));
            answer(exchange, new JSONObject().put("prefer", "ipv4").put("servers", new JSONArray().put(server)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void domains(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject data = new JSONObject();
        try {
            if (query != null && query.startsWith("domain=")) {
                for (String domain : query.substring("domain=".length()).split(",")) {
                    Entry entry = hosts.get(domain);
                    if (entry != null) {
                        data.put(domain, new JSONObject().put("ttl", entry.ttl).put("score", entry.score)
                                .put("ip", new JSONArray(entry.ips)));
                    }
                }
            }
            answer(exchange, new JSONObject().put("data", data));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = failing ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(failing ? 503 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
