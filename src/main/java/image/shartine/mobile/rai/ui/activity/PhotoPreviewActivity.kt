/*
 * Shows one image passed in by intent, with its date and size, and offers restore, delete and, for
 * some users, share. `initialization` reads the `ImageInfo` and type extras, then `setData` fills
 * the views in `initView` and loads the image with Glide from either a Uri or a file path. Restore
 * runs `RecoverPhotosAsyncTask` behind a loading dialog; its callback hops to the UI thread,
 * closes that dialog and shows a success dialog or toast depending on `isRunning`, which
 * `onResume` and `onPause` keep current. Delete asks for confirmation, removes the file, returns
 * the `ImageInfo` in the result intent and finishes. `MMKVCache` flags decide screenshot blocking,
 * restore access and share visibility.
 */
package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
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
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.BasePresenter
import image.shartine.mobile.rai.base.RxBus
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.TabEvent
import image.shartine.mobile.rai.dialog.LoadingDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.SingleDialog
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.LeiImageView
import image.shartine.mobile.rai.widget.RecoverPhotosAsyncTask
import image.shartine.mobile.rai.widget.Utils

import java.io.File
import java.text.DateFormat

class PhotoPreviewActivity : BaseActivity<BasePresenter<*>>() {
    // 图片信息
    var imageInfo: ImageInfo? = null

    // 当前activity是否可以用
    var isRunning: Boolean = false

    /**
     * Read from the key_type extra in initialization; 0 when the extra is absent.
     */
    var type: Int = 0

    private var progressDialog: LoadingDialog? = null

    /**
     * Only dismissed in onDestroy; the delete confirmation uses its own local RecoverDialog.
     */
    var recoverDialog: RecoverDialog? = null

    var singleDialog: SingleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Screenshots and screen capture are blocked unless the user is both logged in and VIP, or
        // the interface-replace flag is exactly "true"; the flag is added before super.onCreate
        // runs.
        if ((!MMKVCache.isLogin() || !MMKVCache.isVip()) && MMKVCache.getInterfaceReplace() != "true") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        super.onCreate(savedInstanceState)
        StatusBarUtil.setActivityWindow(this, window, R.color.bg_app, R.color.bg_app)
    }

    override fun initialization() {
        StatusBarUtil.setNavigationBarWhite(this, window)
        // Later methods dereference this with !!, so the launching intent must carry the
        // IMAGE_INFO extra or setData throws.
        imageInfo = intent.getParcelableExtra<ImageInfo?>(IMAGE_INFO)

        type = intent.getIntExtra(key_type, 0)
    }

    override fun setData() {
        initView()
        // The catch blocks only see exceptions thrown while the request is built and started, not
        // load failures Glide reports later; for file paths the fallback decodes the file
        // directly, scaled to the screen, before showing the toast.
        if (imageInfo!!.isUri) {
            try {
                Glide.with(this)
                    .load(imageInfo!!.imgUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(findViewById<LeiImageView>(R.id.iv_img))
            } catch (e: Exception) {
                LogUtils.w("Exception: " + e.message)
                Toast.makeText(this, "图片资源加载失败，请返回重试", Toast.LENGTH_SHORT).show()
            }
        } else {
            try {
                Glide.with(this)
                    .load(imageInfo!!.imgPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(findViewById<LeiImageView>(R.id.iv_img))
            } catch (e: Exception) {
                val imgPath = imageInfo!!.imgPath
                val bitmap = imagePathToBitmap(imgPath)
                findViewById<LeiImageView>(R.id.iv_img).setImageBitmap(bitmap)
                LogUtils.w("Exception: " + e.message)
                Toast.makeText(this, "图片资源加载失败，请返回重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getView(): Int {
        return R.layout.activity_photo_preview
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_navigation_bar_center).text = "图片预览"
        // Formats createTime with the default locale's date style, date only, no time of day.
        val timeText = DateFormat.getDateInstance().format(imageInfo!!.createTime)
        findViewById<TextView>(R.id.imgChicunTextView).text = timeText

        findViewById<TextView>(R.id.imgDaxiaoTextView).text =
            Utils.formatSize(imageInfo!!.imgSize)

        findViewById<ImageView>(R.id.iv_navigation_bar_left).setOnClickListener { v: View? ->
            finish()
        }
        findViewById<TextView>(R.id.tv_recover).setOnClickListener {
            // Restore starts at once for a logged-in VIP, when interface-replace is "true", or
            // when the ad switch is anything other than "true".
            if ((MMKVCache.isLogin() && MMKVCache.isVip()) || MMKVCache.getInterfaceReplace() == "true" || MMKVCache.loadAdSwitch != "true") {
                gotoRecover()
            } else {
                if (imageInfo != null && MMKVCache.getFreeOne && "oppo" == "vivo") {
                    MMKVCache.get().setFreeOne(false)
                    gotoRecover()
                }
            }
        }
        findViewById<ImageButton>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_blue)
        findViewById<ImageButton>(R.id.delete).setOnClickListener { v: View? ->
            showDeleteDialog()
        }
        // The share button is made visible only here; in every other case it keeps whatever
        // visibility the layout gives it.
        if ((MMKVCache.isLogin() && MMKVCache.isVip()) || (MMKVCache.getInterfaceReplace() == "true" && imageInfo != null)) {
            findViewById<ImageButton>(R.id.share_photo_v1).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.share_photo_v1).setOnClickListener { v: View? ->
                sharePath()
            }
        }
    }

    private fun sharePath() {
        // The authority is the package name plus ".provider", which must match a declared
        // FileProvider, and the file must lie in a path that provider exposes or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
            this,
            applicationContext?.packageName + ".provider",
            File(imageInfo!!.imgPath)
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("image/*")
        // Lets the app chosen in the chooser read the content Uri without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, "share"))
    }

    private fun showDeleteDialog() {
        // A new dialog is built on each tap; touches outside it do not dismiss it.
        val dialog: RecoverDialog = RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                // Dismissed before deleting because deleteSelectedItem finishes the activity.
                dialog.dismiss()
                deleteSelectedItem()
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showView()
    }

    fun deleteSelectedItem() {
        if (imageInfo!!.isUri) {
            // Uri items are deleted on a new thread through DataTools using the Uri's path and the
            // item name; the activity does not wait, so the result is returned before the deletion
            // completes.
            Thread {
                val dataTools = DataTools(
                    this@PhotoPreviewActivity,
                    11
                )
                val path = imageInfo!!.imgUri.path
                dataTools.delete(path, imageInfo!!.name)
            }.start()
        } else {
            // The boolean from delete is ignored, so the result is sent even when the file could
            // not be removed.
            val del = File(imageInfo!!.imgPath)
            del.delete()
        }
        val intent = Intent()
        // The caller gets back the same ImageInfo under IMAGE_INFO with result code 0.
        intent.putExtra(IMAGE_INFO, imageInfo)
        setResult(0, intent)
        finish()
    }

    private fun gotoRecover() {
        try {
            // If the loading dialog cannot be created or shown, a toast is shown instead and the
            // restore still runs.
            progressDialog = LoadingDialog(this)
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        } catch (e: Throwable) {
            Toast.makeText(this, "正在导出中...", Toast.LENGTH_SHORT).show()
        }
        mRecoverPhotosAsyncTask = RecoverPhotosAsyncTask(this, imageInfo, RecoverPhotosAsyncTask.OnRestoreListener {
            // The restore callback is moved to the main thread because the dialogs below must be
            // touched there.
            runOnUiThread(Runnable {
                // progressDialog may already be null if its creation failed or onDestroy cleared
                // it.
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                        progressDialog = null
                    }
                }
                showSingleDialog()
            })
        })
        mRecoverPhotosAsyncTask?.execute()
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun error(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private var mRecoverPhotosAsyncTask: RecoverPhotosAsyncTask? = null

    private fun imagePathToBitmap(imagePath: String): Bitmap {
        val options = BitmapFactory.Options()
        // First pass reads only the image dimensions without allocating pixels.
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(imagePath, options)
        val width = options.outWidth
        val height = options.outHeight
        val reqSize = resources.displayMetrics
        val reqWidth = reqSize.widthPixels
        val reqHeight = reqSize.heightPixels
        var simpleSize = 1
        // Scales by the longer side using integer division; e.g. a 4000x3000 image on a 1080x2340
        // screen takes the width branch, 4000/1080 = 3, so inSampleSize is 3; images already
        // within the screen keep 1.
        if (width > height) {
            if (width > reqWidth) {
                simpleSize = (width / reqWidth)
            }
        } else {
            if (height > reqHeight) {
                simpleSize = (height / reqHeight)
            }
        }
        options.inSampleSize = simpleSize
        options.inJustDecodeBounds = false
        // Second pass decodes the pixels with the computed sample size.
        return BitmapFactory.decodeFile(imagePath, options)
    }

    /**
     * 弹出提示恢复成功弹框
     */
    private fun showSingleDialog() {
        // The event is posted whether or not the dialog can be shown.
        RxBus.getInstance().post(TabEvent(100))
        if (isRunning) {
            try {
                // The dialog is created once and reused on later restores; title, cancel settings
                // and listener are reapplied each time.
                if (singleDialog == null) {
                    singleDialog = SingleDialog(this, "照片已为您保存至【相册】和本APP的【已恢复】，请前往查看~", "我知道了")
                }
                singleDialog!!.setTitle("照片已为您保存至【相册】和本APP的【已恢复】，请前往查看~")
                singleDialog!!.setCancelable(true)
                singleDialog!!.setCanceledOnTouchOutside(false)
                singleDialog!!.setOnDialogClickListener(object : SingleDialog.OnClickListener {
                    override fun determine() {
                        if (singleDialog != null) {
                            singleDialog!!.dismiss()
                        }
                    }
                })
                singleDialog!!.showView()
            } catch (e: Exception) {
                LogUtils.w(TAG, "showSingleDialog ->" + e.message)
            }
        } else {
            // While paused a dialog is not shown, so the same message goes out as a toast.
            Toast.makeText(this, "照片已为您保存至【相册】和本APP的【已恢复】，请前往查看~", Toast.LENGTH_SHORT).show()
        }
    }


    // Activity可见
    override fun onResume() {
        super.onResume()
        // Marks the activity as able to show dialogs; showSingleDialog checks this flag.
        isRunning = true
    }

    // Activity不可见
    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still held so none outlives the activity window.
        if (recoverDialog != null) {
            recoverDialog!!.dismiss()
            recoverDialog = null
        }
        if (singleDialog != null) {
            singleDialog!!.dismiss()
            singleDialog = null
        }
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    companion object {
        const val TAG: String = "PhotoPreviewActivity"

        // 图片信息
        const val IMAGE_INFO: String = "imageInfo"

        /**
         * Intent extra key for the integer read into type.
         */
        const val key_type: String = "key_type"
    }
}
