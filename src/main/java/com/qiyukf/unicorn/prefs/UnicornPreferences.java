package com.qiyukf.unicorn.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.SdkContext;

/**
 * Settings of the SDK kept across launches.
 */
public class UnicornPreferences {

    private static final String KEY_TRACK_ENABLED = "track_enabled";
    private static final String KEY_TRACK_TIME = "track_time";

    private static SharedPreferences getPreferences() {
        // The private "Unicorn" file is looked up on each call, so SdkContext must already hold a
        // context.
        return SdkContext.getContext().getSharedPreferences("Unicorn", Context.MODE_PRIVATE);
    }

    public static boolean isTrackEnabled() {
        // Off until a value has been stored.
        return getPreferences().getBoolean(KEY_TRACK_ENABLED, false);
    }

    public static void setTrackEnabled(boolean enabled) {
        // apply writes to disk in the background, but the new value reads back at once.
        getPreferences().edit().putBoolean(KEY_TRACK_ENABLED, enabled).apply();
    }

    /**
     * When the tracking switch was last read from the server, in epoch milliseconds.
     */
    public static void setTrackTime(long time) {
        getPreferences().edit().putLong(KEY_TRACK_TIME, time).apply();
    }
}
