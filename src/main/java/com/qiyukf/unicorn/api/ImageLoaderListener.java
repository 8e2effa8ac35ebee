package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * The outcome of loading one image.
 */
public interface ImageLoaderListener {
    /**
     * Gets the loaded image. A failed load goes to onLoadFailed instead.
     */
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
