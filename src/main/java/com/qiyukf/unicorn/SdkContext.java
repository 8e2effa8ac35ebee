package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.SessionCallback;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.model.StaffUserInfoProvider;
import com.qiyukf.unicorn.session.SessionManager;

/**
 * Process-wide state of the chat SDK, set once when the SDK starts.
 */
public class SdkContext {

    /**
     * Null until init runs. getContext returns null before then.
     */
    private static Context context;

    /**
     * Created when the class loads and never replaced.
     */
    private static final YSFOptions options = new YSFOptions();

    private static final SessionManager sessionManager = new SessionManager();

    private static final StaffUserInfoProvider staffInfoProvider = new StaffUserInfoProvider();

    private static SessionCallback sessionCallback;

    public static void init(Context appContext) {
        // Keeps the application context, so a passed Activity is not held.
        context = appContext.getApplicationContext();
        // the SDK names the staff of its sessions
        com.qiyukf.nimlib.SdkContext.setYsfUserInfoProvider(staffInfoProvider);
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

    public static StaffUserInfoProvider getStaffInfoProvider() {
        return staffInfoProvider;
    }

    /**
     * The app's callback for the visitor's session, or null when it set none.
     */
    public static SessionCallback getSessionCallback() {
        return sessionCallback;
    }

    public static void setSessionCallback(SessionCallback callback) {
        sessionCallback = callback;
    }
}
