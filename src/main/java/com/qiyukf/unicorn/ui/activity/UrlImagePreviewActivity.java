/*
 * Receives a list of image URLs and an index through the intent, then shows that one image
 * fit-centered in a plain ImageView that Glide fills. The other URLs are only carried along.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows one of a list of images by their URLs, full screen.
 */
public class UrlImagePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    /**
     * position must be a valid index into urls, because onCreate reads urls.get(position) without
     * a check.
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Without the extra the index defaults to 0, which shows the first URL.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        Glide.with(this).load(urls.get(position)).into(imageView);
    }
}
