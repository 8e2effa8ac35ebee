package com.qiyukf.unicorn.http;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.account.LoginResult;
import com.qiyukf.unicorn.httpdns.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the customer-service server, whose address is the system property
 * unicorn.service.server. Each call blocks, so it runs off the main thread.
 */
public class ConfigApi {

    public static String getServer() {
        // The default is a local server, so without the property set the device only reaches
        // itself.
        return System.getProperty("unicorn.service.server", "http://localhost:8280");
    }

    /**
     * Logs in as newAccount (a new account is made when it is empty), leaving oldAccount; the
     * callback gets the LoginResult, the server's status code, or the failure.
     */
    public static void requestLogin(String oldAccount, String newAccount, String userId, String data,
                                    String authToken, RequestCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("oldAccount", oldAccount);
            body.put("newAccount", newAccount);
            body.put("userId", userId);
            body.put("data", data);
            body.put("authToken", authToken);
            callback.onSuccess(LoginResult.fromJson(post("/login", body)));
        } catch (ServerException e) {
            callback.onFailed(e.code);
        } catch (IOException | JSONException e) {
            callback.onException(e);
        }
    }

    /**
     * Logs account out; the callback gets null, the server's status code, or the failure.
     */
    public static void requestLogout(String account, RequestCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("account", account);
            post("/logout", body);
            // A 200 answer whose body isn't a JSON object still ends in onException, since post
            // parses it.
            callback.onSuccess(null);
        } catch (ServerException e) {
            callback.onFailed(e.code);
        } catch (IOException | JSONException e) {
            callback.onException(e);
        }
    }

    /**
     * POSTs a JSON body to path and returns the JSON answer.
     */
    public static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        // The server and path are joined as they are, so path must start with '/'.
        HttpURLConnection conn = HttpUtil.openConnection2(getServer() + path, "POST", "service");
        HttpUtil.addHeader(conn, "Content-Type", "application/json; charset=UTF-8");
        // The body is written and its stream closed before the status is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    public static JSONObject get(String pathAndQuery) throws IOException, JSONException {
        return read(HttpUtil.openConnection2(getServer() + pathAndQuery, "GET", "service"));
    }

    private static JSONObject read(HttpURLConnection conn) throws IOException, JSONException {
        try {
            int code = conn.getResponseCode();
            // Only 200 counts. Other 2xx codes such as 201 or 204 also raise ServerException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServerException(code);
            }
            return new JSONObject(HttpUtil.readStream(conn.getInputStream()));
        } finally {
            // Disconnects on every path, a thrown ServerException included.
            conn.disconnect();
        }
    }

    /**
     * The server answered with a status other than 200.
     */
    public static class ServerException extends IOException {
        public final int code;

        ServerException(int code) {
            super("service answered " + code);
            this.code = code;
        }
    }
}
