/*
 * Wraps a task and passes a start time, threshold and callback to RunTimeMonitor.checkElapsed.
 * With measureBeforeRun, the clock starts at construction and is checked before the task runs,
 * covering the wait until execution. Otherwise it starts when run begins and is checked after the
 * task, covering the task's own run time.
 */
package com.qiyukf.nimlib.util;

/** A runnable that records execution time. */
final class TimedRunnable implements Runnable {
    final Runnable task;
    final long threshold;
    final DurationCallback callback;
    final boolean measureBeforeRun;

    long startNanos;

    TimedRunnable(Runnable task, final long threshold, DurationCallback callback, boolean measureBeforeRun) {
        this.task = task;
        this.threshold = threshold;
        this.callback = callback;
        this.measureBeforeRun = measureBeforeRun;
        if (measureBeforeRun) {
            resetStart();
        }
    }

    void resetStart() {
        startNanos = System.nanoTime();
    }

    @Override
    public void run() {
        if (!measureBeforeRun) {
            resetStart();
        } else {
            RunTimeMonitor.checkElapsed(startNanos, threshold, callback);
        }
        if (task != null) {
            task.run();
        }
        if (!measureBeforeRun) {
            RunTimeMonitor.checkElapsed(startNanos, threshold, callback);
        }
    }

}
