package image.shartine.mobile.rai.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * MIME types by file suffix for sharing, and the intent that installs an apk.
 */
public class OpenFileUtil {

    /**
     * Suffixes are matched with endsWith in table order, and the first match wins. Each suffix
     * includes the dot, so "a.docx" does not match ".doc".
     */
    private static final String[][] MIME_TABLE = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".csv", "text/csv"},
            {".apk", "application/vnd.android.package-archive"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
            {".7z", "application/x-7z-compressed"},
            {".tar", "application/x-tar"},
            {".jar", "application/java-archive"},
            {".epub", "application/epub+zip"},
            {".png", "image/png"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
    };

    /** The MIME type of the file at path by its suffix, any type when the suffix is not known. */
    public static String getStrType(String path) {
        // Locale.ROOT keeps lower-casing independent of the device language, so "PHOTO.JPG" still
        // matches ".jpg".
        String name = path.toLowerCase(Locale.ROOT);
        for (String[] entry : MIME_TABLE) {
            if (name.endsWith(entry[0])) {
                return entry[1];
            }
        }
        return "*/*";
    }

    /** An intent that opens the system installer on the apk at path, or null when there is no such file. */
    public static Intent getApkFileIntent(String path, Context context) {
        File file = new File(path);
        // A missing path or a directory gives null, and callers must check for it before starting
        // the intent.
        if (!file.isFile()) {
            return null;
        }
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the file's folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getStrType(path));
        // The installer can read the content Uri only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
