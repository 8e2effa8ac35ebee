package com.qiyukf.nimlib.core;

/**
 * Time as the SDK stamps it on messages and receipts.
 */
public final class TimeUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
