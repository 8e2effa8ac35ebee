package image.shartine.mobile.rai.utils;

import android.os.Environment;

import java.io.File;

import image.shartine.mobile.rai.app.BaseApp;

/**
 * The removable SD card, whose media the scans leave out.
 */
public class SdCardUtil {

    public static boolean needCheckExtSDCard() {
        return getExtSDCardPath() != null;
    }

    /**
     * The root of a mounted removable card, or null when there is none.
     */
    public static String getExtSDCardPath() {
        // Only the first mounted removable volume is returned. Entries can be null for storage
        // that is not available.
        File[] dirs = BaseApp.getInstance().getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                // App folders sit under <root>/Android/data/, so the text before that is the card
                // root. An index of 0 or -1 keeps the whole path.
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return null;
    }
}
