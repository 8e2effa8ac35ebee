/*
 * Shows one image file whose path comes from the launching intent, and lets the user share or
 * delete it. initialization reads the path extra and then calls initView. initView wires the back,
 * share and delete buttons and loads the image with Glide. If starting the Glide load throws, it
 * decodes the file itself at a reduced size. Delete asks for confirmation first, then removes the
 * file and finishes with result code 10, passing the same path back under key_path. Share wraps
 * the file in a FileProvider URI and opens a chooser.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.BasePresenter
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.LeiImageView
import java.io.File

class PhotoDisplayActivity : BaseActivity<BasePresenter<*>?>(), View.OnClickListener {
    /**
     * Image path from the intent extra; it stays null when the intent has no extras, and then
     * share and delete do nothing.
     */
    private var path: String? = null

    /**
     * Created on the first delete tap and reused for later taps.
     */
    private var deleteDialog: RecoverDialog? = null
    override fun getView(): Int {
        return R.layout.activity_photo_display
    }

    override fun setData() {
    }

    override fun initialization() {
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps thumbnail.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        StatusBarUtil.setActivityWindow(this, window, R.color.bg_app, R.color.bg_app)
        StatusBarUtil.setNavigationBarWhite(this, window)
        if (intent.extras != null) {
            // Read under key_path, the same key deleteFile puts into the result intent.
            path = intent.extras!!.get(key_path) as String?
        }

        // Must run after path is set, because the Glide load below reads it.
        initView()
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun error(msg: String) {
    }

    @SuppressLint("CheckResult")
    private fun initView() {

        findViewById<TextView>(R.id.tv_navigation_bar_center).text = "图片预览"
        findViewById<ImageView>(R.id.iv_navigation_bar_left).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.share).setOnClickListener(this)

        findViewById<ImageButton>(R.id.delete).setOnClickListener(this)

        // Only exceptions thrown while the request is being set up reach this catch; Glide reports
        // failures during the load itself through its own callbacks.
        try {
            Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(findViewById<LeiImageView>(R.id.iv_img))
        } catch (e: Exception) {
            // Fallback decode sized to the screen, so a large file is sampled down instead of
            // decoded at full size.
            val bitmap = imagePathToBitmap(path)

            findViewById<LeiImageView>(R.id.iv_img).setImageBitmap(bitmap)

            LogUtils.w("Exception: " + e.message)
            Toast.makeText(this, "图片资源加载失败，请返回重试", Toast.LENGTH_SHORT).show()
        }


    }

    override fun onClick(v: View) {
        val id = v.id;
        if (id == R.id.delete) {
            showDeleteDialog();
        } else if (id == R.id.share) {
            if (path != null) {
                shareFileVideo(path!!)
            }
        }

    }

    /**
     * 删除对话框
     */
    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        }
        if (deleteDialog != null) deleteDialog!!.setCanceledOnTouchOutside(false)
        if (deleteDialog != null) {
            // The listener is set again on every show, replacing the previous one.
            deleteDialog!!.setOnDialogClickListener(object :
                RecoverDialog.OnClickListener {
                // The dialog is dismissed before deleteFile runs, because deleteFile finishes the
                // activity.
                override fun determine() {
                    if (deleteDialog != null) {
                        deleteDialog!!.dismiss()
                    }
                    //删除文件
                    deleteFile()
                }

                override fun cancel() {
                    if (deleteDialog != null) {
                        deleteDialog!!.dismiss()
                    }
                }
            })
        }
        if (deleteDialog != null) {
            deleteDialog!!.showView()
        }
    }

    private fun deleteFile() {
        if (path != null) {
            val file = File(path!!)
            file.delete();
            val intent = Intent()
            intent.putExtra(key_path, path)
            // Result code 10 together with the path tells the launching screen which image was
            // removed.
            setResult(10, intent)
            finish()
        }
    }

    /**
     * 分享图片文件
     */
    private fun shareFileVideo(path: String) {
        var uri: Uri;
        // The authority is the package name plus ".provider" and must match a provider declared in
        // the manifest; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        uri = FileProvider.getUriForFile(
            this, applicationContext.packageName + ".provider",
            File(path)
        )
        val intent = Intent(Intent.ACTION_SEND);
        intent.type = "image/*"
        // Gives the receiving app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Photo"));
    }

    private fun imagePathToBitmap(imagePath: String?): Bitmap {
        val opts  = BitmapFactory.Options();//获取缩略图显示到屏幕上
        // The first pass reads only the image dimensions into opts and does not allocate pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        val srcWidth  = opts.outWidth
        val srcHeight = opts.outHeight;
        val desWidth = resources.displayMetrics.widthPixels
        val desHeight = resources.displayMetrics.heightPixels;
        opts.inSampleSize  = 1;
        // The sample size is taken from the longer side. For a 4000x3000 image on a
        // 1080-pixel-wide screen, 4000 / 1080 gives 3 by integer division.
        if (srcWidth > srcHeight) {
            if (srcWidth > desWidth) {
                opts.inSampleSize = srcWidth / desWidth;
            }
        } else {
            if (srcHeight > desHeight) {
                opts.inSampleSize = srcHeight / desHeight;
            }
        }
        // The second pass decodes the pixels using the sample size chosen above.
        opts.inJustDecodeBounds = false;
        var bitmap  = BitmapFactory.decodeFile(imagePath, opts)
        return bitmap;
    }

    companion object {
        /**
         * Intent extra key for the image path, used both on the way in and in the delete result.
         */
        const val key_path = "key_path"
    }
}
