package com.qiyukf.unicorn.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands for the customer-service server, on this machine (127.0.0.1, a free port; point the SDK
 * at getUrl() through the system property unicorn.service.server). It answers the calls the SDK
 * makes: POST /login (the account asked for, else the one of the user id sent, else a new one),
 * POST /logout, POST /session (a new session, numbered from 1 as the service numbers them, with
 * its consult source, served by the staff member set last, if any), POST /message (a visitor's
 * text, kept per session) and GET
 * /poll?sessionId=&after=n (the agent's messages from index n on, waiting briefly for one; "next"
 * is the index to ask from next). The agent's side is whoever runs it: agentText,
 * agentTemplate and agentEvaluation queue messages for a session. While failing, POST /login,
 * /logout and /message answer 400 and keep nothing.
 */
public class ServiceServerStub {

    private static final long POLL_WAIT_MILLIS = 300;

    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, List<String>> visitorTexts = new HashMap<>();
    private final Map<String, List<JSONObject>> agentMessages = new HashMap<>();
    private final Map<String, String> userAccounts = new HashMap<>();
    private JSONObject staff;
    private int accounts;
    private volatile boolean failing;
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        route("/login", exchange -> login(body(exchange)));
        route("/logout", exchange -> failing ? null : new JSONObject());
        route("/session", exchange -> openSession(body(exchange)));
        route("/message", exchange -> receive(body(exchange)));
        route("/poll", exchange -> poll(query(exchange)));
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Ids of the sessions opened so far, oldest first.
     */
    public synchronized List<String> getSessionIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= sessions.size(); i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    /**
     * The session's consult source as the SDK sent it: uri, title, custom.
     */
    public synchronized JSONObject getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    public synchronized List<String> getVisitorTexts(String sessionId) {
        List<String> texts = visitorTexts.get(sessionId);
        return texts == null ? new ArrayList<>() : new ArrayList<>(texts);
    }

    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * The staff member (id, name, avatar url) who serves the sessions opened from now on.
     */
    public synchronized void setStaff(String id, String name, String avatar) throws JSONException {
        staff = new JSONObject().put("id", id).put("name", name).put("avatar", avatar);
    }

    public synchronized void agentText(String sessionId, String text) throws JSONException {
        queue(sessionId, new JSONObject().put("type", "text").put("text", text));
    }

    public synchronized void agentTemplate(String sessionId, JSONObject template) throws JSONException {
        queue(sessionId, new JSONObject().put("type", "template").put("template", template));
    }

    public synchronized void agentEvaluation(String sessionId, String content) throws JSONException {
        queue(sessionId, new JSONObject().put("type", "evaluation").put("content", content));
    }

    private void queue(String sessionId, JSONObject message) {
        agentMessages.get(sessionId).add(message);
        notifyAll();
    }

    private synchronized JSONObject login(JSONObject request) throws JSONException {
        if (failing) {
            return null;
        }
        String account = request.optString("newAccount");
        String userId = request.optString("userId");
        if (account.isEmpty() && !userId.isEmpty()) {
            account = userAccounts.computeIfAbsent(userId, id -> "visitor-" + (++accounts));
        }
        if (account.isEmpty()) {
            account = "visitor-" + (++accounts);
        }
        return new JSONObject().put("account", account);
    }

    private synchronized JSONObject openSession(JSONObject request) throws JSONException {
        if (request.optString("account").isEmpty()) {
            return null;
        }
        String sessionId = String.valueOf(sessions.size() + 1);
        sessions.put(sessionId, request);
        visitorTexts.put(sessionId, new ArrayList<>());
        agentMessages.put(sessionId, new ArrayList<>());
        return new JSONObject().put("sessionId", sessionId).putOpt("staff", staff);
    }

    private synchronized JSONObject receive(JSONObject request) {
        List<String> texts = visitorTexts.get(request.optString("sessionId"));
        if (texts == null || failing) {
            return null;
        }
        texts.add(request.optString("text"));
        return new JSONObject();
    }

    private synchronized JSONObject poll(Map<String, String> query) throws JSONException {
        List<JSONObject> messages = agentMessages.get(query.get("sessionId"));
        if (messages == null) {
            return null;
        }
        int after = Integer.parseInt(query.get("after"));
        if (messages.size() <= after) {
            try {
                wait(POLL_WAIT_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JSONArray array = new JSONArray();
        for (int i = after; i < messages.size(); i++) {
            array.put(messages.get(i));
        }
        return new JSONObject().put("messages", array).put("next", messages.size());
    }

    private interface Route {
        JSONObject handle(HttpExchange exchange) throws IOException, JSONException;
    }

    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            JSONObject json;
            try {
                json = route.handle(exchange);
            } catch (JSONException e) {
                json = null;
            }
            answer(exchange, json);
        });
    }

    private static JSONObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        try {
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    /**
     * 200 with the JSON answer; 400 when there is none (unknown session, no account, failing).
     */
    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
