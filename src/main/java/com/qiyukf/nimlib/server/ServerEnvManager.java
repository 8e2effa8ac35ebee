/*
 * Picks the server environment from marker files in the parent of the app's files directory.
 * currentEnv is computed once when the class loads and is recomputed by setServerEnv after it
 * replaces the marker files; ServerConfig reads currentEnv for its fallbacks.
 */
package com.qiyukf.nimlib.server;

import android.util.Log;

import com.qiyukf.nimlib.SdkContext;

import java.io.File;
import java.io.IOException;

public final class ServerEnvManager {
    /**
     * Flag files are checked in this order. If both pre_flag and dev_flag exist, type 2 is found
     * first, so the result is REL.
     */
    static final int[] flagTypes = {1, 2, 3};
    static ServerEnv currentEnv = (isTestEnv() ? ServerEnv.TEST : ServerEnv.REL);

    private static File getFlagFile(int i) {
        String str;
        if (i == 1) {
            str = "test_flag";
        } else if (i == 2) {
            str = "pre_flag";
        } else {
            str = i == 3 ? "dev_flag" : null;
        }
        if (str != null) {
            return new File(SdkContext.getContext().getFilesDir().getParent() + "/" + str);
        }
        return null;
    }

    public static boolean isTestEnv() {
        // The first existing flag file decides; test and dev flags select the test environment
        int found = 0;
        try {
            for (int type : flagTypes) {
                if (getFlagFile(type) != null && getFlagFile(type).exists()) {
                    found = type;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception leaves found at 0, which falls back to REL.
            Log.e("serverEnv 方法调用失败", e.getMessage());
        }
        return found == 1 || found == 3;
    }

    /**
     * Deleting every flag file first leaves at most one. i must be 0 to 3, because any other value
     * gets a null file; for example, 2 creates pre_flag, which isTestEnv maps to REL.
     */
    public static void setServerEnv(int i) {
        for (int type : flagTypes) {
            if (getFlagFile(type) != null) {
                getFlagFile(type).delete();
            }
        }
        if (i != 0) {
            try {
                getFlagFile(i).createNewFile();
            } catch (IOException e) {
                Log.i("set DevServer is error", e.getMessage());
            }
        }
        currentEnv = isTestEnv() ? ServerEnv.TEST : ServerEnv.REL;
    }
}
