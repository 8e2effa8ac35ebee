package com.qiyukf.unicorn.task;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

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
}
