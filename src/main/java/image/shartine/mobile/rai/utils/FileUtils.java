/*
 * Copies an existing photo file into the public DCIM album so the gallery lists it. savePhotoAlbum
 * chooses the route by Android version, and both routes stream the bytes through copy. The source
 * file is only read, never moved or deleted, and failures reach the caller as IOException.
 */
package image.shartine.mobile.rai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own file helpers (the other FileUtils the app uses is the utility library's).
 */
public class FileUtils {

    /**
     * Copies the photo into the album (DCIM) under its own name: through MediaStore from Android 10
     * on, as a file in the public DCIM folder, then scanned, before.
     */
    public static void savePhotoAlbum(Context context, File file) throws IOException {
        // RELATIVE_PATH exists from Android 10 on, and from there MediaStore is the route into
        // public folders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert answers null when no row was created; this turns that into an IOException
            // that names the file.
            if (uri == null) {
                throw new IOException("album refused " + file.getName());
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                copy(file, out);
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File target = new File(dir, file.getName());
            try (OutputStream out = new FileOutputStream(target)) {
                copy(file, out);
            }
            // A file written directly is unknown to the gallery until it is scanned; the null
            // callback means the method returns without waiting for the scan.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, and this test also stops on that.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
