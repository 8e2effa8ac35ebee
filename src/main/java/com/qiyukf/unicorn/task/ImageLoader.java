package com.qiyukf.unicorn.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the SDK's rich content and loads the images it names (avatars), keeping the loaded ones
 * in memory by uri.
 */
public class ImageLoader {

    /**
     * With the default sizeOf, the limit counts entries: at most 32 bitmaps, whatever their size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(32);

    /**
     * Shows content, HTML as the service sends it, in textView; null shows nothing. Images are
     * not loaded: the tags keep their place only.
     */
    public static void setRichText(TextView textView, String content, int maxWidth, String sessionId) {
        // Empty or null content shows an empty string.
        textView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }

    /**
     * Shows the image at url in imageView, loaded at width x height pixels; a null url clears it.
     */
    public static void loadImage(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }

    public static Bitmap getCachedBitmap(String uri) {
        // Null when never loaded or already evicted.
        return cache.get(uri);
    }

    /**
     * Reads the image at uri (any URL: http, https, file), scaled down by powers of two while it
     * stays at least width x height, and caches it. Blocks; null when it can't be read.
     */
    public static Bitmap loadBitmap(String uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the uri is opened and read twice.
        options.inJustDecodeBounds = true;
        try (InputStream in = new URL(uri).openStream()) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // If the bounds could not be read, outWidth is -1 and the sample stays 1. For example,
        // 4000x3000 into 500x500: 2 gives 2000x1500 and 4 gives 1000x750, but 8 would give
        // 500x375, so the sample is 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // New options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = new URL(uri).openStream()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A failed decode is not cached and comes back as null.
        if (bitmap != null) {
            cache.put(uri, bitmap);
        }
        return bitmap;
    }

    /**
     * Loads in the background; listener, when given, hears the outcome on the main thread.
     */
    public static void loadBitmapAsync(String uri, int width, int height, ImageLoaderListener listener) {
        ThreadManager.getInstance().getThreadHandler("Unicorn-Image").post(() -> {
            try {
                // A null bitmap is still reported through onLoadComplete; only an IOException
                // reaches onLoadFailed.
                Bitmap bitmap = loadBitmap(uri, width, height);
                if (listener != null) {
                    ThreadManager.getMainHandler().post(() -> listener.onLoadComplete(bitmap));
                }
            } catch (IOException e) {
                if (listener != null) {
                    ThreadManager.getMainHandler().post(() -> listener.onLoadFailed(e));
                }
            }
        });
    }
}
