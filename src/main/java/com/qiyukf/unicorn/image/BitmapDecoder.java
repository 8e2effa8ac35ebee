package com.qiyukf.unicorn.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files: their bounds alone, or the pixels subsampled to a size.
 */
public class BitmapDecoder {

    /**
     * Width and height of the image in the file; both 0 or less when it can't be read.
     */
    public static int[] decodeBound(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // No pixels are loaded here. For an unreadable file, outWidth and outHeight stay -1.
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The image subsampled by the largest power of two that keeps it at least width x height.
     */
    public static Bitmap decodeSampled(String path, int width, int height) {
        int[] bound = decodeBound(path);
        int sampleSize = 1;
        // For example, 4000x3000 to 1000x700 gives 4 (1000x750), since 8 would give 500x375. A
        // width or height of 0 or less decodes at full size.
        while (width > 0 && height > 0 && bound[0] / (sampleSize * 2) >= width && bound[1] / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // For an unreadable file the loop never runs, and decoding returns null.
        return decodeWithSampleSize(path, sampleSize, false);
    }

    /**
     * The image decoded at 1/sampleSize of its size; mutable asks for a bitmap that can be drawn on.
     */
    public static Bitmap decodeWithSampleSize(String path, int sampleSize, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = mutable;
        return BitmapFactory.decodeFile(path, options);
    }
}
