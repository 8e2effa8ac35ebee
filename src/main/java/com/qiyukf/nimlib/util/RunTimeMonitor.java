package com.qiyukf.nimlib.util;

import java.util.concurrent.TimeUnit;

class RunTimeMonitor {

    /**
     * Tells the callback the milliseconds since startNanos when they exceed the threshold.
     */
    static void checkElapsed(long startNanos, long threshold, DurationCallback callback) {
        // nanoTime is not moved by wall-clock changes. toMillis truncates, so 2,500,000 ns counts
        // as 2 ms.
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        // An elapsed time equal to the threshold is not reported.
        if (elapsed > threshold && callback != null) {
            callback.onElapsed(elapsed);
        }
    }
}
