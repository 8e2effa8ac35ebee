package com.qiyukf.nimlib.report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the statistics server that takes device registrations and error-log uploads, which
 * is outside the app: an HTTP server on this machine that keeps every posted body, with its content
 * type, and answers with the status it is set to (200 by default).
 */
public class LocalReportServer {

    public static class Post {
        public final String contentType;
        public final byte[] body;

        Post(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer server;

    private final List<Post> posts = new CopyOnWriteArrayList<>();

    private volatile int status = 200;

    public LocalReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/statics/report/common/form";
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        posts.add(new Post(exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray()));
        byte[] answer = ("{\"code\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
