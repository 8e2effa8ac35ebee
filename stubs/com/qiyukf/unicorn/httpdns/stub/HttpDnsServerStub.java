package com.qiyukf.unicorn.httpdns.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stands for the chat SDK's HTTP DNS service and the hosts it names, on this machine.
 * An HTTPS server on 127.0.0.1:443 answers the two calls the client makes: GET /httpdns/v2/s (the
 * server list: itself) and GET /httpdns/v2/d?domain=a,b (the addresses of each known name, from the
 * table it was given; unknown names are left out). While failing, both answer 500. Each probe
 * target is a TCP listener on port 80 of a loopback address, which the latency probes connect to.
 */
public class HttpDnsServerStub {

    private final Map<String, List<String>> hosts;
    private final List<ServerSocket> probeTargets = new ArrayList<>();
    private HttpsServer server;
    private volatile boolean failing;

    /**
     * @param hosts name to IPv4 addresses, in the order the answer lists them
     */
    public HttpDnsServerStub(Map<String, List<String>> hosts) {
        this.hosts = hosts;
    }

    public void start(SSLContext sslContext) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/httpdns/v2/s", exchange -> answer(exchange, serverList()));
        server.createContext("/httpdns/v2/d", exchange -> answer(exchange, lookup(exchange.getRequestURI().getQuery())));
        server.start();
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * Listens on ip:80, taking connections until stopped.
     */
    public void openProbeTarget(String ip) throws IOException {
        final ServerSocket socket = new ServerSocket(80, 50, InetAddress.getByName(ip));
        probeTargets.add(socket);
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    client.getInputStream();
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        for (ServerSocket socket : probeTargets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        probeTargets.clear();
    }

    private String serverList() {
        try {
            JSONObject self = new JSONObject().put("host", "127.0.0.1").put("port", "443");
            return new JSONObject().put("prefer", "ipv4").put("servers", new JSONArray().put(self)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String lookup(String query) {
        try {
            JSONObject data = new JSONObject();
            String names = query != null && query.startsWith("domain=") ? query.substring("domain=".length()) : "";
            for (String name : names.split(",")) {
                List<String> ips = hosts.get(name);
                if (ips != null) {
                    data.put(name, new JSONObject().put("ttl", 600).put("score", true).put("ip", new JSONArray(ips)));
                }
            }
            return new JSONObject().put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(failing ? 500 : 200, failing ? -1 : bytes.length);
        if (!failing) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
