package com.qiyukf.unicorn.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.SdkContext;

/**
 * Audio settings kept across launches.
 */
public class AudioPreferences {

    private static final String KEY_EARPHONE_MODE = "earphone_mode";

    private static SharedPreferences preferences() {
        // SdkContext.init must have run first, as Unicorn.initSdk does.
        return SdkContext.getContext().getSharedPreferences("UnicornAudio", Context.MODE_PRIVATE);
    }

    /**
     * Sets whether voice messages play through the earpiece (true) or the speaker (false).
     */
    public static void setEarphoneMode(boolean earphone) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences().edit().putBoolean(KEY_EARPHONE_MODE, earphone).apply();
    }

    /**
     * Whether voice messages play through the earpiece; the speaker until set.
     */
    public static boolean isEarphoneMode() {
        return preferences().getBoolean(KEY_EARPHONE_MODE, false);
    }
}
