package image.shartine.mobile.rai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands for the image-process API (Domain-Name "baidu", setting "rai.host.baidu"), in the
 * {status, data} shape the app's BaiduBaseResponse reads. oauth/2.0/token issues a token for a
 * client-credentials request; each image call checks that token (110 unknown, 111 expired), fetches
 * the image at the given url and answers it back re-encoded as base64 JPEG (216201 when the url
 * gives no image). The processing itself is not rebuilt.
 */
public class ImageProcessServer extends StandInServer {

    private static final String[] OPERATIONS = {"contrast_enhance", "dehaze", "image_definition_enhance",
            "stretch_restore", "image_quality_enhance", "colourize"};

    private final long tokenLifetimeMillis;
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private final AtomicLong logId = new AtomicLong();

    public ImageProcessServer(long tokenLifetimeMillis) {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext("/oauth/2.0/token", handler(this::token));
        for (String operation : OPERATIONS) {
            server.createContext("/rest/2.0/image-process/v1/" + operation, handler(this::process));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(body(exchange), StandardCharsets.UTF_8));
        if (!"client_credentials".equals(form.get("grant_type"))
                || isEmpty(form.get("client_id")) || isEmpty(form.get("client_secret"))) {
            json(exchange, status(100));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokenExpiry.put(token, System.currentTimeMillis() + tokenLifetimeMillis);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("expires_in", tokenLifetimeMillis / 1000);
        json(exchange, answer(data));
    }

    private void process(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(body(exchange), StandardCharsets.UTF_8));
        Long expiry = form.get("access_token") == null ? null : tokenExpiry.get(form.get("access_token"));
        if (expiry == null) {
            json(exchange, status(110));
            return;
        }
        if (expiry <= System.currentTimeMillis()) {
            json(exchange, status(111));
            return;
        }
        // Only the url field is read, so a call that sends the picture inline as an image field
        // gets 216201 here, while the real image-process API also takes it that way.
        byte[] image = isEmpty(form.get("url")) ? null : reencode(fetch(form.get("url")));
        if (image == null) {
            json(exchange, status(216201));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("image", Base64.getEncoder().encodeToString(image));
        data.put("log_id", logId.incrementAndGet());
        json(exchange, answer(data));
    }

    private static Map<String, Object> answer(Object data) {
        Map<String, Object> answer = status(0);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> status(int status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        return answer;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
