package com.qiyukf.unicorn.task;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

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
     * Shows the image at url in imageView, loaded at width x height pixels; a null url clears it.
     */
    public static void load(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }
}
