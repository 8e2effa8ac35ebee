/*
 * Runs submitted Runnables on a ThreadPoolExecutor whose core size, maximum, keep-alive and core
 * timeout come from an ExecutorConfig, with threads named after the pool. execute forwards
 * straight to that pool. Because the work queue is an unbounded LinkedBlockingQueue, the pool
 * never starts threads beyond its core size; extra tasks wait in the queue.
 */
package com.qiyukf.nimlib.concurrent.pool;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread pool sized by an ExecutorConfig.
 */
public class TaskExecutor implements Executor {

    public static class ExecutorConfig {

        final int core;

        final int max;

        /**
         * Milliseconds an idle thread above core, or any thread when allowCoreTimeout is true,
         * waits before it exits.
         */
        final int keepAliveMillis;

        final boolean allowCoreTimeout;

        public ExecutorConfig(int core, int max, int keepAliveMillis, boolean allowCoreTimeout) {
            this.core = core;
            this.max = max;
            this.keepAliveMillis = keepAliveMillis;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }

    private final ThreadPoolExecutor executor;

    /**
     * Threads are named after the pool and numbered; daemon threads do not keep the process alive.
     */
    public TaskExecutor(final String name, ExecutorConfig config, final boolean daemon) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            // The counter belongs to this pool and starts at 1, so a pool named "x" makes threads
            // x#1, x#2 and so on.
            Thread thread = new Thread(runnable, name + "#" + count.incrementAndGet());
            thread.setDaemon(daemon);
            return thread;
        };
        // Math.max keeps the maximum at least the core size, which ThreadPoolExecutor requires; a
        // config of core 4 and max 2 becomes 4 and 4.
        executor = new ThreadPoolExecutor(config.core, Math.max(config.core, config.max), config.keepAliveMillis,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), factory);
        // With true, core threads also exit after keepAliveMillis idle; ThreadPoolExecutor throws
        // IllegalArgumentException for true with a keep-alive of zero.
        executor.allowCoreThreadTimeOut(config.allowCoreTimeout);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
