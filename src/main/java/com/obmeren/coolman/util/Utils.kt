package com.obmeren.coolman.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Helpers of the document viewers: favourite files, sharing and screenshots.
 */
object Utils {
    private const val PREFS_FAVORITE = "favorite_files"

    fun isFileFavorite(path: String, context: Context): Boolean {
        // The file's path is the key; a path never set reads as not favourite.
        return context.getSharedPreferences(PREFS_FAVORITE, Context.MODE_PRIVATE).getBoolean(path, false)
    }

    fun setFileFavorite(path: String, context: Context, favorite: Boolean) {
        // apply updates the stored value in memory at once and writes it to disk in the
        // background.
        context.getSharedPreferences(PREFS_FAVORITE, Context.MODE_PRIVATE).edit().putBoolean(path, favorite).apply()
    }

    /** A send intent for the file behind uri, with title as its subject. */
    fun fileShareIntent(title: String, uri: Uri): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        // Any type, so every app that takes a stream is offered.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read a content uri it has no permission for of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /** The view as drawn now, or null while it has no size. */
    fun takeScreenshot(view: View): Bitmap? {
        // Before layout the view has no size, and createBitmap throws for a width or height of
        // zero.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        // Four bytes per pixel: a 1080 by 1920 view takes 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Saves the bitmap as a PNG in the app's screenshot folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        // The external files folder is null while shared storage is unavailable; the internal one
        // is used then.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "screenshots")
        dir.mkdirs()
        val file = File(dir, "screenshot_" + System.currentTimeMillis() + ".png")
        // PNG is lossless, so the quality is ignored; use closes the stream even when compress
        // throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
