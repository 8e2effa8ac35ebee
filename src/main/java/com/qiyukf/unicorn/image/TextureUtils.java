/*
 * Sampling helpers for large images: one divisor comes from requested dimensions, another is
 * raised until the result fits the GL maximum texture size, which is cached in a static field.
 */
package com.qiyukf.unicorn.image;

import android.opengl.GLES10;

public class TextureUtils {

    private static int maxTextureSize;

    /**
     * A missing request side is derived from the other by aspect ratio, and both missing returns
     * 1. The ratio starts at the smaller rounded edge ratio and grows until the pixels are at most
     * twice the requested area. Example: 4000x3000 with reqWidth 1000 gives 1000x750 and ratio 4,
     * whose 750000 pixels fit under the cap of 1500000.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            if (reqWidth <= 0 && reqHeight <= 0) {
                return sampleSize;
            }

            final int dstWidth = reqWidth > 0 ? reqWidth : (int)((float)(width * reqHeight) / height + 0.5f);
            final int dstHeight = reqHeight > 0 ? reqHeight : (int)((float)(height * reqWidth) / width + 0.5f);
            if (height > dstHeight || width > dstWidth) {
                float ratio = Math.min(Math.round((float)height / dstHeight), Math.round((float)width / dstWidth));
                if (ratio == 0) {
                    ratio = 1;
                }
                float totalPixels = width * height;
                float totalReqPixelsCap = dstWidth * dstHeight * 2;

                while (totalPixels /(ratio * ratio) > totalReqPixelsCap) {
                    ratio++;
                }

                sampleSize = (int) ratio;
            }
        }
        return sampleSize;
    }

    /**
     * Returns sampleSize unchanged when the limit is unknown. Otherwise it increments sampleSize
     * until both edges fit, then rounds up to a power of two: 9000x3000 with limit 4096 reaches 3,
     * returned as 4.
     */
    public static final int fitToTextureLimit(int sampleSize, int width, int height) {
        final int max = getMaxTextureSize();
        if (max <= 0 || (width <= sampleSize && height <= sampleSize)) {
            return sampleSize;
        }
        while (true) {
            if (width / (float) sampleSize > max || height / (float) sampleSize > max) {
                sampleSize++;
                continue;
            }
            break;
        }
        if ((sampleSize & sampleSize - 1) == 0) {
            return sampleSize;
        } else {
            int bit = 0;
            while (sampleSize > 0) {
                sampleSize >>= 1;
                bit++;
            }
            sampleSize = 1 << bit;
        }
        return sampleSize;
    }

    /**
     * glGetIntegerv needs a current GL context on the calling thread, and a result of 0 is not
     * cached, so later calls query again.
     */
    public static final int getMaxTextureSize() {
        if (maxTextureSize > 0) {
            return maxTextureSize;
        }

        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        maxTextureSize = maxSize[0];
        return maxTextureSize;
    }
}
