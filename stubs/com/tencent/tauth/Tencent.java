package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ SDK's (com.tencent.tauth, not served by Maven) entry point. The app only
 * creates the instance for its app id.
 */
public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }
}
