package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.session.SessionManager;

/**
 * Process-wide state of the chat SDK, set once when the SDK starts.
 */
public class SdkContext {

    private static Context context;

    private static final YSFOptions options = new YSFOptions();

    private static final SessionManager sessionManager = new SessionManager();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app passes no options when it starts the SDK, so these are the defaults.
     */
    public static YSFOptions getOptions() {
        return options;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }
}
