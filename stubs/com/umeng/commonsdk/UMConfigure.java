package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics start-up (com.umeng.umsdk:common). The served library's classes
 * fail the JVM's bytecode verifier, and its reporting servers can't be had here: init only records
 * the app key and channel it was given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }
}
