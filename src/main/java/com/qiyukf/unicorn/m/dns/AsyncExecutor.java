/*
 * Hands each runnable to one shared cached thread pool, which reuses idle threads.
 */
package com.qiyukf.unicorn.m.dns;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    private static Executor executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
