package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Utils {

    /**
     * Size in the largest unit that keeps the number at or above 1, for example "1.50 MB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // The loop stops at TB, so 2048 TB prints as "2048.00 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes print as a whole number, so 512 gives "512 B", while 1536 gives "1.50 KB".
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * The entries of the directory at path, or null when it is not a readable directory.
     */
    public static File[] getFileList(String path) {
        return new File(path).listFiles();
    }

    /**
     * The folder named folderName under the external storage root.
     */
    public static String getPathSave(Context context, String folderName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
    }
}
