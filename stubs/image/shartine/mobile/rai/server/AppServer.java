package image.shartine.mobile.rai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the app's own server, the default host of HttpService (Apis.pictext, setting
 * "rai.host.pictext"): the photo upload (a multipart "file" part, stored and served back under
 * /files/), and the calls without a Domain-Name header: the ad configuration (/api/adConfig_chat,
 * /api/adConfig_all) and the app configuration. The served configuration turns ads on and leaves
 * the interface replacement off, so the VIP checks stay in force.
 */
public class AppServer extends StandInServer {

    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    protected void register(HttpServer server) {
        server.createContext("/api/user/uploadPhoto", handler(this::upload));
        server.createContext("/files/", handler(this::file));
        server.createContext("/api/adConfig_chat", handler(this::adConfig));
        server.createContext("/api/adConfig_all", handler(this::adConfig));
        server.createContext("/api/app_configuration_rongxiaoxue", handler(this::appConfig));
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] content = null;
        String name = "photo.jpg";
        if (at >= 0) {
            byte[] end = ("\r\n--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            int contentEnd = headersEnd < 0 ? -1 : indexOf(body, end, headersEnd + 4);
            if (contentEnd >= 0) {
                Matcher filename = FILENAME.matcher(new String(body, 0, headersEnd, StandardCharsets.UTF_8));
                if (filename.find() && !filename.group(1).isEmpty()) {
                    name = filename.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                }
                content = new byte[contentEnd - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            }
        }
        if (content == null || content.length == 0 || reencode(content) == null) {
            json(exchange, refuse(1001, "上传的文件为空或不是图片"));
            return;
        }
        String stored = UUID.randomUUID() + "_" + name;
        files.put(stored, content);
        Map<String, String> photo = new LinkedHashMap<>();
        photo.put("imageUrl", url() + "files/" + stored);
        json(exchange, ok(photo));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (content == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/jpeg", content);
        }
    }

    private void adConfig(HttpExchange exchange) throws IOException {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("loadAdSwitch", "true");
        config.put("loadSplashNum", "true");
        config.put("loadBannerNum", "true");
        config.put("loadInsertNum", "true");
        config.put("loadRewarded", "true");
        json(exchange, ok(config));
    }

    private void appConfig(HttpExchange exchange) throws IOException {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("isBlockRetrieval", "false");
        config.put("isUpdate", "false");
        config.put("isMandatoryUpdate", "false");
        config.put("appDownloadUrl", "");
        config.put("isInterfaceReplace", "false");
        json(exchange, ok(config));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
