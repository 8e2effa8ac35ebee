/*
 * Plays one video file described by an ImageInfo from the launching intent, and lets the user
 * recover (export), delete or share it. initialization reads the extra, setData wires the buttons,
 * and onResume loads and starts the video each time the screen returns, also showing its date and
 * size. Recovery runs a RecoverVideoAsyncTask behind a loading dialog. Its callback closes that
 * dialog, posts a TabEvent, and shows a confirmation dialog or a toast, depending on the isRunning
 * flag that onResume and onPause toggle. Screenshot blocking, recovery and sharing depend on
 * login, VIP and switch values read from MMKVCache.
 */
package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils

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
import image.shartine.mobile.rai.widget.RecoverVideoAsyncTask

import java.io.File
import java.text.DateFormat

class VideoPreviewActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * A new task is created on each gotoRecover call, and only the latest one is kept here.
     */
    private var recoverVideoAsyncTask: RecoverVideoAsyncTask? = null
    /**
     * Set from the intent in initialization. onResume and deleteSelectedItem dereference it with
     * !!, so starting the activity without the IMAGE_INFO extra makes them throw
     * NullPointerException.
     */
    private var imageInfo: ImageInfo? = null
    override fun getView(): Int = R.layout.activity_video_preview
    public override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE blocks screenshots and screen recording of this window. It is added unless
        // the user is both logged in and VIP, or the interface-replace value is exactly the string
        // "true".
        if ((!MMKVCache.isLogin() || !MMKVCache.isVip())
            && MMKVCache.getInterfaceReplace() != "true"
        ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)
        StatusBarUtil.setActivityWindow(this, window, R.color.bg_app, R.color.bg_app)
    }


    override fun initialization() {
        StatusBarUtil.setNavigationBarWhite(this, window)
        if (intent.extras != null) {
            // getParcelableExtra returns null when the key is absent, so imageInfo can still be
            // null after this.
            imageInfo = intent.getParcelableExtra(IMAGE_INFO)
        }
    }

    override fun setData() {
        initView()
    }

    override fun error(msg: String) {

    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // Marks the activity as in the foreground so showSingleDialog can choose a dialog over a
        // toast; onPause clears it.
        isRunning = true
        val path = imageInfo!!.imgPath
        val photoFile = File(path)
        // If the file is missing, the player, date and size are left unset, but the tap listener
        // below is still attached.
        if (photoFile.exists()) {
            findViewById<VideoView>(R.id.videoview).setVideoPath(imageInfo?.imgPath);
            findViewById<VideoView>(R.id.videoview).start();
            val df: DateFormat = java.text.DateFormat.getDateInstance()
            // DateFormat.format accepts a Date or a Number of epoch milliseconds, formatted in the
            // default locale's medium date style.
            findViewById<TextView>(R.id.imgChicunTextView).setText(df.format(imageInfo?.createTime))
            // Picks a fitting unit with two decimal places, so 1,572,864 bytes shows as about 1.50
            // MB.
            findViewById<TextView>(R.id.imgDaxiaoTextView).setText(
                ConvertUtils.byte2FitMemorySize(
                    photoFile.length(),
                    2
                )
            )
        }
        // Tapping toggles playback: the iv_controll checkbox is unchecked while playing and
        // checked while paused. The listener is set again on every resume, replacing the previous
        // one.
        findViewById<VideoView>(R.id.videoview).setOnClickListener {
            if (findViewById<VideoView>(R.id.videoview).isPlaying) {
                findViewById<CheckBox>(R.id.iv_controll).isChecked = false;
                findViewById<VideoView>(R.id.videoview).pause()
            } else {
                findViewById<CheckBox>(R.id.iv_controll).isChecked = true;
                findViewById<VideoView>(R.id.videoview).start()
            }

        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_navigation_bar_center).text = "视频预览"
        // Recovery first pauses playback and puts the checkbox into its paused state, whichever
        // branch follows.
        findViewById<TextView>(R.id.tv_recover).setOnClickListener {
            findViewById<VideoView>(R.id.videoview)?.let {
                it.pause();
            }
            findViewById<CheckBox>(R.id.iv_controll).isChecked = true;

            // Recovery goes straight ahead for a logged-in VIP user, when interface-replace is
            // "true", or when the ad switch holds anything other than "true".
            if ((MMKVCache.isLogin() && MMKVCache.isVip()) ||
                MMKVCache.getInterfaceReplace() == "true" ||
                MMKVCache.loadAdSwitch != "true"
            ) {
                gotoRecover()
            } else {
                imageInfo?.also { imageInfo ->
                    if (MMKVCache.getFreeOne && "oppo"=="vivo") {
                        MMKVCache.get().setFreeOne(false)
                        gotoRecover()
                    }

                }
            }
        }
        findViewById<ImageView>(R.id.iv_navigation_bar_left).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_blue)
        findViewById<ImageButton>(R.id.delete).setOnClickListener { showDeleteDialog() }

        // The share button becomes visible with a listener only in these cases; otherwise it keeps
        // the visibility from the layout and does nothing when tapped.
        if ((MMKVCache.isLogin() && MMKVCache.isVip()) ||
            (MMKVCache.getInterfaceReplace() == "true" && imageInfo != null)
        ) {
            findViewById<ImageButton>(R.id.share).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.share).setOnClickListener { sharePath() }
        }
    }

    private fun sharePath() {

        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // video, or getUriForFile throws IllegalArgumentException.
        val authority = applicationContext?.packageName + ".provider"
        val path = imageInfo?.imgPath
        val uri: Uri = FileProvider.getUriForFile(this, authority, File(path!!));
        val shareIntent = Intent();
        shareIntent.action="android.intent.action.SEND";
        shareIntent.type="video/mp4";
        // Without this grant, the receiving app could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "share"));
    }

    private var singleDialog: SingleDialog? = null
    private var deleteDialog: RecoverDialog? = null
    private fun showDeleteDialog() {
        // The dialog is built once and reused, but its listener is registered again on every call.
        if (deleteDialog == null) {
            deleteDialog =
                RecoverDialog(
                    this,
                    "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！",
                    "取消",
                    "确认"
                )
        }
        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                deleteDialog!!.dismiss()
                deleteSelectedItem()
            }

            override fun cancel() {
                deleteDialog!!.dismiss()
            }
        })
        deleteDialog!!.showView()
    }

    private fun deleteSelectedItem() {
        val path = imageInfo!!.imgPath
        val file = File(path)
        // The result of delete is ignored. The ImageInfo is returned to the caller under
        // IMAGE_INFO with result code 0 whether or not the file was removed.
        file.delete()
        val intent = Intent()
        intent.putExtra(IMAGE_INFO, imageInfo)
        setResult(0, intent)
        finish()
    }

    /**
     * Runs as the recovery task's completion callback. It closes the loading dialog, posts
     * TabEvent(100) on RxBus, and then confirms the save.
     */
    private fun showSingleDialog() {
        val isDismiss = progressDialog != null && progressDialog!!.isShowing()
        if (isDismiss) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        RxBus.getInstance().post(TabEvent(100))
        // After onPause, isRunning is false, so a toast is shown instead of a dialog.
        if (isRunning) {
            try {
                if (singleDialog == null) {
                    singleDialog = SingleDialog(this, "视频已为您保存至【相册】和本APP的【已恢复】，请前往查看~", "我知道了")
                }
                singleDialog?.setTitle("视频已为您保存至【相册】和本APP的【已恢复】，请前往查看~")
                singleDialog?.setCancelable(true)
                singleDialog?.setCanceledOnTouchOutside(false)
                singleDialog?.setOnDialogClickListener(object : SingleDialog.OnClickListener {
                    override fun determine() {
                        singleDialog?.dismiss()
                    }
                })
                singleDialog?.showView()
            } catch (e: Exception) {
                LogUtils.w(TAG, "showSingleDialog ->" + e.message)
            }
        } else {
            Toast.makeText(this, "视频已为您保存至【相册】和本APP的【已恢复】，请前往查看~", Toast.LENGTH_SHORT).show()
        }
    }


    private var progressDialog: LoadingDialog? = null
    private var isRunning = false
    private fun gotoRecover() {
        // If the loading dialog cannot be created or shown, a toast appears instead and the export
        // still starts.
        kotlin.runCatching {
            progressDialog = LoadingDialog(this)
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }.let {
            if (it.isFailure) {
                Toast.makeText(this, "正在导出中...", Toast.LENGTH_SHORT).show()
            }
        }
        recoverVideoAsyncTask = RecoverVideoAsyncTask(this, imageInfo) {
            showSingleDialog()
        }
        recoverVideoAsyncTask!!.execute()
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    /**
     * Both dialogs are dismissed and dropped so they are not left attached to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
        singleDialog?.dismiss()
        singleDialog = null
    }

    companion object {
        val TAG = VideoPreviewActivity::class.java.simpleName
        /**
         * The same key is used to receive the ImageInfo and to return it after a delete.
         */
        const val IMAGE_INFO = "imageInfo"
    }
}
