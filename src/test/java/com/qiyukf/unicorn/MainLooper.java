package com.qiyukf.unicorn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The wait the chat tests share: the service's answers arrive on other threads. */
public final class MainLooper {

    private MainLooper() {
    }

    /**
     * Runs the main looper until the condition holds, for at most 5 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time. Sleeping between idles gives other threads time to
        // post their answers to the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
