/*
 * Shows a loading placeholder inside text until a network image arrives, then swaps it in. While
 * loaded is false, getDrawable starts an asynchronous 100x100 load and returns whatever drawable
 * the superclass holds. On success the bitmap is scaled down, written by reflection into the
 * span's drawable field, and the TextView's text is reset so the span draws again.
 */
package com.qiyukf.unicorn.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import image.loading.support.ImageLoader;

public class UrlImageSpan extends ImageSpan {

    /**
     * Set only after the reflective swap succeeds; while false, getDrawable requests the image
     * again.
     */
    private boolean loaded;
    private final Logger logger = LoggerFactory.getLogger(UrlImageSpan.class);
    private String url;
    private TextView textView;

    public UrlImageSpan(Context context, String url, TextView textView) {
        super(context, R.drawable.ysf_ic_emoji_loading);
        this.url = url;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable() {
        if (!loaded) {
            ImageLoader.loadImage(url, 100, 100, new ImageLoaderListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    Resources resources = textView.getContext().getResources();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    // Example: a 100x80 bitmap becomes 70x56, with filtering turned on by the true
                    // argument below.
                    matrix.postScale(0.7f, 0.7f);

                    Bitmap small = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    BitmapDrawable drawable = new BitmapDrawable(resources, small);
                    // Bounds match the scaled size so the span measures the new image rather than
                    // the placeholder.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    try {
                        // Replace the placeholder drawable and drop the cached reference so the span redraws
                        Field mDrawable = ImageSpan.class.getDeclaredField("mDrawable");
                        mDrawable.setAccessible(true);
                        mDrawable.set(UrlImageSpan.this, drawable);

                        Field mDrawableRef = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                        mDrawableRef.setAccessible(true);
                        mDrawableRef.set(UrlImageSpan.this, null);

                        loaded = true;
                        // Setting the same text again makes the TextView lay out its spans anew,
                        // which calls getDrawable and picks up the swapped image.
                        textView.setText(textView.getText());
                    } catch (IllegalAccessException e) {
                        logger.error("UrlImageSpan load network picture error", e);
                    } catch (NoSuchFieldException e) {
                        logger.error("UrlImageSpan load network picture error", e);
                    }
                }

                @Override
                public void onLoadFailed(Throwable throwable) {
                    // Nothing changes on failure, so a later getDrawable call requests the image
                    // again.
                    logger.error("UrlImageSpan load network picture error", throwable);
                }
            });
        }
        // Returns the placeholder until the swap, then the loaded drawable.
        return super.getDrawable();
    }
}
