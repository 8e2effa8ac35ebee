package image.shartine.mobile.rai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers of the repair screens: decode, rotate, save as JPEG and read the EXIF rotation.
 */
public class BitmapUtils {

    /**
     * Decodes a base64 image (as the image-process API answers it); null when it is no image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT accepts line breaks in the text. decodeByteArray returns null for bytes
        // that are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Null for a null path or a file that is no image.
     */
    public static Bitmap decodeFileStrToBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks
     * for; 0 when the file has none or cannot be read.
     */
    public static int getAttribute(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored and transposed orientations also
            // fall to 0, so only pure rotations are undone.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Saves the bitmap as a JPEG at the given quality under path (its folders are made) and returns
     * path.
     */
    public static String getFilePath(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        // A bare file name has no parent, so no folders are made for it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // A failed write surfaces unchecked, so callers need not declare IOException.
            throw new IllegalStateException("cannot write " + path, e);
        }
        return path;
    }

    public static void recycle(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so callers may call this unconditionally.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap setRotate(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With 0 degrees the returned bitmap can be the source itself, so recycling the source may
        // also recycle the result. The filter smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
