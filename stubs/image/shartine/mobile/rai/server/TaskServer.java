/*
 * Keeps each successfully created task in a shared concurrent map keyed by a 32-hex-character id,
 * so createTask must come before getTask or the result download. The createTask answer gives phase
 * 0 and q3_wait_num 2, and the first poll gives 1 and 1. From the second poll on, phase is 7,
 * q3_wait_num is 0, and /result/<id>.jpg gives the image instead of 404.
 */
package image.shartine.mobile.rai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the photo-repair task API (Domain-Name "niwodangnian", setting
 * "rai.host.niwodangnian"). createTask takes {url, timeStamp} with the token and md5 headers,
 * fetches the photo at url and makes the result from it (a re-encoded copy; the repair itself is
 * not rebuilt), or answers code -1 when a header is missing or the url gives no image. Each getTask
 * poll advances the task one phase; after DONE_AFTER polls it reports output_url, where the result
 * is served for download.
 */
public class TaskServer extends StandInServer {

    private static final int DONE_AFTER = 2;
    private static final int PHASE_DONE = 7;

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static class Task {
        String inputUrl;
        byte[] result;
        int polls;
    }

    private static class TaskRequest {
        String url;
        String taskid;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext("/rs2c/v2/createTask", handler(this::createTask));
        server.createContext("/rs2c/v2/getTask", handler(this::getTask));
        server.createContext("/result/", handler(this::result));
    }

    private void createTask(HttpExchange exchange) throws IOException {
        TaskRequest request = jsonBody(exchange, TaskRequest.class);
        String token = exchange.getRequestHeaders().getFirst("token");
        String md5 = exchange.getRequestHeaders().getFirst("md5");
        if (token == null || token.isEmpty() || md5 == null || md5.isEmpty()) {
            json(exchange, failure("缺少token或签名"));
            return;
        }
        byte[] result = request == null || request.url == null ? null : reencode(fetch(request.url));
        if (result == null) {
            json(exchange, failure("无法读取图片"));
            return;
        }
        Task task = new Task();
        task.inputUrl = request.url;
        task.result = result;
        String taskid = UUID.randomUUID().toString().replace("-", "");
        tasks.put(taskid, task);
        json(exchange, answer(data(taskid, task)));
    }

    private void getTask(HttpExchange exchange) throws IOException {
        TaskRequest request = jsonBody(exchange, TaskRequest.class);
        Task task = request == null || request.taskid == null ? null : tasks.get(request.taskid);
        if (task == null) {
            json(exchange, failure("任务不存在"));
            return;
        }
        synchronized (task) {
            task.polls++;
            json(exchange, answer(data(request.taskid, task)));
        }
    }

    private void result(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/result/".length());
        Task task = tasks.get(name.replace(".jpg", ""));
        if (task == null || task.polls < DONE_AFTER) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/jpeg", task.result);
        }
    }

    private Map<String, Object> data(String taskid, Task task) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskid", taskid);
        data.put("input_url", task.inputUrl);
        data.put("phase", task.polls >= DONE_AFTER ? PHASE_DONE : task.polls);
        data.put("q3_wait_num", Math.max(0, DONE_AFTER - task.polls));
        if (task.polls >= DONE_AFTER) {
            data.put("output_url", url() + "result/" + taskid + ".jpg");
        }
        return data;
    }

    private static Map<String, Object> answer(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", -1);
        answer.put("message", message);
        return answer;
    }
}
