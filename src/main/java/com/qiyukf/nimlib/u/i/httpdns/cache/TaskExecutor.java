/*
 * Runs HTTP DNS background work on one shared cached thread pool, which creates threads on demand
 * and reuses idle ones.
 */
package com.qiyukf.nimlib.u.i.httpdns.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static Executor executor = Executors.newCachedThreadPool();

    /**
     * 在共享线程池中执行任务
     * @param command 任务对象
     */
    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
