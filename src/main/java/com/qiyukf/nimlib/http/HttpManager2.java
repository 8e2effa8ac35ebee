/*
 * Runs HTTP GET and POST requests off the calling thread and hands each result back on the main
 * thread. A process-wide singleton must first get init with a Context, which builds a task
 * executor and a main-looper Handler; before that, every request method silently drops the call
 * and never invokes the callback. Each request method wraps its arguments in a Runnable task that
 * calls HttpRequests on the executor, then posts the callback to the handler.
 */
package com.qiyukf.nimlib.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qiyukf.nimlib.concurrent.pool.TaskExecutor;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpManager2 {

    /**
     * Created lazily by getInstance, which holds the class lock so concurrent first calls share
     * one instance.
     */
    private static HttpManager2 instance;
    /**
     * Makes a repeated init a no-op that keeps the first executor and handler, and gates every
     * request method.
     */
    private boolean initialized = false;
    private TaskExecutor executor;
    private Handler handler;

    private HttpManager2() {
    }

    public static synchronized HttpManager2 getInstance() {
        if (instance == null) {
            instance = new HttpManager2();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        TaskExecutor.ExecutorConfig config = new TaskExecutor.ExecutorConfig(1, 2, 30000, true);
        executor = new TaskExecutor("NIM_SDK_HTTP", config, true);
        // The main looper is used so callbacks run on the UI thread whichever thread called init.
        handler = new Handler(context.getMainLooper());
        initialized = true;
    }

    /**
     * 异步方式get请求数据
     */
    public void get(String url, Map<String, String> params, final ResponseCallback callback) {
        if (params != null) {
            if (!params.isEmpty()) {
                try {
                    StringBuilder link = new StringBuilder(url);
                    link.append("?");
                    Set<Entry<String, String>> set = params.entrySet();
                    for (Entry<String, String> item : set) {
                        link.append(item.getKey()).append("=").append(item.getValue()).append("&");
                    }
                    url = link.toString();
                    // Drops the trailing '&' left by the loop.
                    url = url.substring(0, url.length() - 1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (initialized) {
            // No headers or body are passed for GET, since the parameters already sit in the url.
            executor.execute(new RequestTask(url, null, null, callback, false));
        }

    }

    /**
     * 异步提交文本数据
     */
    public void post(String url, Map<String, String> heardsMap, String body, final ResponseCallback callback) {
        if (initialized) {
            // heardsMap becomes the task's params and reaches HttpRequests.post alongside the text
            // body.
            executor.execute(new RequestTask(url, heardsMap, body, callback, true));
        }
    }

    /**
     * 异步提交字节数据
     */
    public void postBytes(String url, Map<String, String> bodyMap, byte[] data, final ResponseCallback callback) {
        if (!initialized) {
            return;
        }
        // bodyMap becomes the task's params for HttpRequests.postBytes.
        executor.execute(new BytesRequestTask(url, bodyMap, data, callback));
    }


    public interface ResponseCallback {
        /**
         * 回调方法
         *
         * @param msg       服务器返回的数据
         * @param code      网络请求的结果代码
         * @param throwable 网络请求过程中的异常
         */
        void onResult(String msg, int code, Throwable throwable);
    }

    /**
     * 从网络获取数据的任务
     */
    public class RequestTask implements Runnable {
        private ResponseCallback callback;
        private boolean isPost;
        private String body;
        private String url;
        private Map<String, String> params;

        public RequestTask(String url, Map<String, String> params, String body, ResponseCallback listener, boolean isPost) {
            this.url = url;
            this.params = params;
            this.body = body;
            callback = listener;
            this.isPost = isPost;
        }

        @Override
        public void run() {
            // Runs on an executor thread; isPost picks post with params and body, otherwise get
            // with params only.
            final HttpRequests.HttpResult result = isPost ? HttpRequests.post(url, params, body) : HttpRequests.get(url, params);
            handler.post(new Runnable() {// 把返回结果传递给UI线程
                @Override
                public void run() {
                    // The null check runs on the main thread, so a null callback still costs a
                    // network request.
                    if (callback != null) {
                        callback.onResult((String) result.response, result.code, result.throwable);
                    }
                }
            });
        }
    }

    /**
     * 从网络获取数据的任务
     */
    public class BytesRequestTask implements Runnable {
        private ResponseCallback callback;
        private byte[] body;
        private String url;
        private Map<String, String> params;

        public BytesRequestTask(String url, Map<String, String> params, byte[] body, ResponseCallback listener) {
            this.url = url;
            this.params = params;
            this.body = body;
            callback = listener;
        }

        @Override
        public void run() {
            final HttpRequests.HttpResult result = HttpRequests.postBytes(url, params, body);
            // 把返回结果传递给UI线程
            handler.post(() -> handleResult(result));
        }

        private void handleResult(HttpRequests.HttpResult result) {
            if (callback != null) {
                // The result code goes into the log tag, and "null" stands in when there is no
                // response.
                Log.i("@DEV/表单请求的回复" + result.code, result.response == null ? "null" : (String) result.response);
                callback.onResult((String) result.response, result.code, result.throwable);
            }
        }
    }
}
