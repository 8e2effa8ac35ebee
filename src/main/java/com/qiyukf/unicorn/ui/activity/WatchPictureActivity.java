/*
 * Shows one picked media item, chosen by index from a parcelable list in the intent, fit-centered
 * in a bare ImageView. It is started for a result with the caller's request code, so the caller's
 * onActivityResult hears that code when the screen closes.
 */
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import java.util.ArrayList;

/**
 * Preview of a picked attachment: shows the item at the given position of the list full screen.
 */
public class WatchPictureActivity extends Activity {

    private static final String EXTRA_ITEMS = "items";
    private static final String EXTRA_POSITION = "position";

    /**
     * This takes an Activity instead of a Context because startActivityForResult needs one, so no
     * NEW_TASK flag is involved.
     */
    public static void start(Activity activity, ArrayList<Item> items, int position, int requestCode) {
        Intent intent = new Intent(activity, WatchPictureActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Item> items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // setImageURI decodes the image on the main thread.
        imageView.setImageURI(items.get(getIntent().getIntExtra(EXTRA_POSITION, 0)).uri);
        setContentView(imageView);
    }
}
