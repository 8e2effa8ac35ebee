package com.qiyukf.unicorn.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the SDK's rich content.
 */
public class ImageLoader {

    /**
     * Shows content, HTML as the service sends it, in textView; null shows nothing. Images are
     * not loaded: the tags keep their place only.
     */
    public static void setRichText(TextView textView, String content, int maxWidth, String sessionId) {
        textView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }

    /**
     * Downloads the image at url off the main thread and shows it in imageView at width x height;
     * the view keeps what it shows when the image can't be had.
     */
    public static void loadImage(final String url, final ImageView imageView, final int width, final int height) {
        ThreadManager.getInstance().getThreadHandler("ImageLoader").post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(scaled);
                        }
                    });
                }
            }
        });
    }
}
