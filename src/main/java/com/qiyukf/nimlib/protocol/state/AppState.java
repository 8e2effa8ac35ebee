package com.qiyukf.nimlib.protocol.state;

import android.content.Context;

import com.qiyukf.nimlib.SdkContext;

/**
 * State the SDK keeps for the app between runs.
 */
public class AppState {

    private static final String PREFS = "nim_app_state";

    public static void clear() {
        Context context = SdkContext.getContext();
        if (context != null) {
            // commit writes synchronously, so the state is cleared on disk before this returns;
            // without a context nothing is cleared.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
