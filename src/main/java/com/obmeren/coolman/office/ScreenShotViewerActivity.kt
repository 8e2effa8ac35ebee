/*
 * Full-screen viewer that decodes the image file whose path arrives in the "url" extra into one
 * ImageView. Whether left by system back or the on-screen button, it always returns RESULT_OK with
 * an empty intent.
 */
package com.obmeren.coolman.office

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import image.shartine.mobile.R

/**
 * Shows the image file of the "url" extra ("type": 0 from the recover screen, 1 from the restored
 * library).
 */
class ScreenShotViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_screenshot_viewer)
        findViewById<ImageView>(R.id.iv_screenshot)
            .setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("url")))
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
