package com.qiyukf.unicorn;

import android.content.Context;

/**
 * Process-wide state of the chat SDK, set once when the SDK starts.
 */
public class SdkContext {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
