/*
 * Fetches an image through Glide, using the SDK's context, into a bitmap target of the requested
 * width and height. It reports the result to an ImageLoaderListener: the decoded bitmap on
 * success, or an IllegalStateException naming the url on failure.
 */
package image.loading.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ImageLoaderListener;

/**
 * Loads an image as a bitmap of the given size, off the main thread, and hands it to the listener.
 */
public class ImageLoader {

    public static void loadImage(String url, int width, int height, final ImageLoaderListener listener) {
        Glide.with(SdkContext.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadFailed(new IllegalStateException("image not loaded: " + url));
            }

            // No bitmap is kept here, so there is nothing to release when Glide clears the target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
