/*
 * Shows a PDF from a local file path passed in the "url" extra, with a floating menu to jump to a
 * page, capture the screen, share the file and toggle a favorite flag. onCreate adds FLAG_SECURE
 * unless the user is a logged-in VIP or the interface-replace setting is "true", and reveals a top
 * share icon under exactly the opposite condition. initData must run before handleEvents and
 * before any click, because it assigns the lateinit path every handler reads. The favorite flag is
 * loaded from Utils once and written back on each toggle.
 */
package com.obmeren.coolman.office

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obmeren.coolman.util.Utils
import com.tencent.connect.avatar.ImageActivity
import image.shartine.mobile.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.utils.OpenFileUtil
import java.io.File

class PdfViewerActivity : AppCompatActivity() {

    private var type = 0
    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mUrlFilePdf: String
    /**
     * Mirrors the persisted favorite state so each toggle can flip it without asking Utils again.
     */
    private var mIsFavorite: Boolean = false
    /**
     * Tracks whether the four sub-menu rows are shown; it starts false, matching hidden rows.
     */
    private var mIsShowMenu: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the window is secure from its first
        // frame, which keeps its content out of screenshots and recordings.
        if ((!MMKVCache.isLogin() || !MMKVCache.isVip()) && MMKVCache.getInterfaceReplace() != "true") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdf_viewer)
        initData()
        handleEvents()

        // This is the exact negation of the check above, so the share icon appears only when the
        // window is not secure.
        if ((MMKVCache.isLogin() && MMKVCache.isVip()) || MMKVCache.getInterfaceReplace() == "true") {
            val pdf_share= findViewById<ImageView>(R.id.pdf_share)
            pdf_share.visibility = View.VISIBLE

            pdf_share.setOnClickListener {
                shareFileVideo(mUrlFilePdf)
            }
        }

    }

    private fun shareFileVideo(path: String) {
        // FileProvider throws IllegalArgumentException if the path lies outside the roots
        // configured for this authority.
        val uri = FileProvider.getUriForFile(this, "${applicationContext?.packageName}.provider", File(path))
        val share = Intent(Intent.ACTION_SEND)
        // The MIME type comes from the file path, and the read grant lets the receiving app open
        // the content URI.
        share.type = OpenFileUtil.getStrType(path)
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "share"))

    }

    private fun initData() {
        // The extra is treated as a filesystem path; if it is missing, !! throws and the activity
        // crashes before any handler is attached.
        mUrlFilePdf = intent.getStringExtra("url")!!
        type = intent.getIntExtra("type", 0)
        // Pages are zero-based, so the viewer opens on the first page.
        findViewById<PDFView>(R.id.pdfView).fromFile(File(mUrlFilePdf))
            .enableSwipe(true) // allows to block changing pages using swipe
            .defaultPage(0)
            .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
            .scrollHandle(DefaultScrollHandle(this))
            .load()

        // Loading the stored flag here lets the first favorite click flip the persisted value
        // rather than a default.
        mIsFavorite = Utils.isFileFavorite(mUrlFilePdf, this)
        if (mIsFavorite) {
            findViewById<FloatingActionButton>(R.id.fab_favourite)
                .setImageResource(R.mipmap.share_icon)
        } else {
            findViewById<FloatingActionButton>(R.id.fab_favourite)
                .setImageResource(R.mipmap.share_icon)
        }
    }

    private fun handleEvents() {
        // The menu toggle below is attached even though the button starts invisible, and invisible
        // views receive no touches.
        findViewById<FloatingActionButton>(R.id.fab).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            // First click sets true and shows the rows; the next sets false and uses GONE, so
            // hidden rows take no layout space.
            if (!mIsShowMenu) {
                mIsShowMenu = true
                findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.mipmap.share_icon)
                findViewById<LinearLayout>(R.id.layout_fab_gotopage).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_fab_snapscreen).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_fab_share).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_fab_favourite).visibility = View.VISIBLE
            } else {
                mIsShowMenu = false
                findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.mipmap.share_icon)
                findViewById<LinearLayout>(R.id.layout_fab_gotopage).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_fab_snapscreen).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_fab_share).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_fab_favourite).visibility = View.GONE
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_gotopage).setOnClickListener {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.layout_dialog_gotopage)
            val window = dialog.window
            // Full width and content height keep the dialog spanning the screen instead of
            // wrapping its narrow fields.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Back and outside taps do not close it; only OK with input, or Cancel, dismisses it.
            dialog.setCancelable(false)
            dialog.findViewById<Button>(R.id.btnOke).setOnClickListener {
                val pageNumber =
                    dialog.findViewById<EditText>(R.id.edtPageNumber).text.toString().trim()
                // Blank input keeps the dialog open and shows a toast.
                if (pageNumber == "") {
                    Toast.makeText(this, getString(R.string.app_name), Toast.LENGTH_LONG).show()
                } else {
                    dialog.dismiss()
                    // The user types a one-based page, e.g. "5" gives defaultPage(4). recycle runs
                    // before the new load is built, and any exception, including
                    // NumberFormatException from text such as "abc", is only printed.
                    try {
                        findViewById<PDFView>(R.id.pdfView).recycle()
                        findViewById<PDFView>(R.id.pdfView)
                            .fromFile(File(mUrlFilePdf))
                            .enableSwipe(true) // allows to block changing pages using swipe
                            .defaultPage(pageNumber.toInt() - 1)
                            .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                            .scrollHandle(DefaultScrollHandle(this))
                            .load()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        // Uses a fixed authority string here, unlike the package-derived one in shareFileVideo.
        findViewById<FloatingActionButton>(R.id.fab_share).setOnClickListener {
            val uri: Uri = FileProvider.getUriForFile(
                this,
                "image.shartine.mobile.provider",
                File(mUrlFilePdf)
            )
            startActivity(
                Intent.createChooser(
                    Utils.fileShareIntent(
                        getString(R.string.app_name),
                        uri
                    ), "share.."
                )
            )
        }

        // Captures the layoutPdf view as a bitmap, saves it through Utils and passes the saved
        // path as the "path" extra; bitmap!! throws if the capture returns null.
        findViewById<FloatingActionButton>(R.id.fab_snapscreen).setOnClickListener {
            val view = findViewById<ConstraintLayout>(R.id.layoutPdf)
            val bitmap = Utils.takeScreenshot(view)
            val path = Utils.saveBitmap(bitmap!!, this)
            val intent = Intent(this, ImageActivity::class.java)
            intent.putExtra("path", path)
            startActivity(intent)
        }

        findViewById<FloatingActionButton>(R.id.fab_favourite).setOnClickListener {
            // Flips the flag, then persists it on every click so the stored value always matches
            // the field.
            if (mIsFavorite) {
                mIsFavorite = false
                findViewById<FloatingActionButton>(R.id.fab_favourite)
                    .setImageResource(R.mipmap.share_icon)
            } else {
                mIsFavorite = true
                findViewById<FloatingActionButton>(R.id.fab_favourite)
                    .setImageResource(R.mipmap.share_icon)
            }
            Utils.setFileFavorite(mUrlFilePdf, this, mIsFavorite)
        }
    }

    /**
     * Always returns RESULT_OK with an empty intent and finishes without calling super; the back
     * arrow also routes through here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
