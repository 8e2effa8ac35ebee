/*
 * Process-wide registry that lazily starts one HandlerThread per name and hands out Handlers bound
 * to its looper, plus a shared main-thread Handler. Threads stay in the map and are never stopped
 * here.
 */
package com.qiyukf.unicorn.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public final class ThreadManager {

    private static ThreadManager instance;

    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private static Handler mainHandler;

    private ThreadManager() {
    }

    public synchronized static ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Each call returns a new Handler, but calls with the same name share one thread; a null or
     * empty name is labelled Default yet keyed as given, so null and "" get separate threads.
     */
    public final Handler getThreadHandler(String name) {
        HandlerThread thread;
        synchronized (threads) {
            thread = threads.get(name);
            if (thread == null) {
                thread = new HandlerThread("HT-" + (TextUtils.isEmpty(name) ? "Default" : name));
                thread.start();
                threads.put(name, thread);
            }
        }
        return new Handler(thread.getLooper());
    }
}
