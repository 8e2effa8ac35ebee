/*
 * Plays one video file whose path arrives as an intent extra, and offers pause and resume, share
 * and delete for it. init or initialization reads the path from the extras into the path field,
 * and setData, the share button and the delete flow all read that field. Deleting goes through a
 * confirmation dialog, removes the file, and hands the path back to the caller with result code 0
 * so the caller can drop it from its list.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.BasePresenter
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.StatusBarUtil

import java.io.File

import android.content.Intent

import kotlinx.android.synthetic.main.activity_video_display.*

class VideoDisplayActivity : BaseActivity<BasePresenter<*>>() {

    // Absolute path of the video; null until init or initialization reads the extras, and setData
    // does nothing while it is null.
    private var path: String? = null
    private var deleteDialog: RecoverDialog? = null

    override fun initialization() {
        initViews()
        val bundle = this.intent.extras
        // The double-bang throws if the activity was started with no extras at all; a missing key
        // only yields null.
        path = bundle!!.get(path_str) as String?
    }

    override fun init() {
        initViews()
        val bundle = this.intent.extras
        path = bundle!!.get(path_str) as String?
    }

    override fun setData() {
        val path = this.path
        if (path != null) {
            val file = File(path)
            // A missing file is not played, but the tap listener below is still attached.
            if (file.exists()) {
                videoview.setVideoPath(path)
                videoview.start()
            }

            videoview.setOnClickListener {
                // Tapping toggles playback, keeping iv_controll checked exactly while the video
                // plays.
                if (videoview.isPlaying) {
                    iv_controll.isChecked = false
                    videoview.pause()
                } else {
                    iv_controll.isChecked = true
                    videoview.start()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setActivityWindow(this, this.window, R.color.bg_app, R.color.bg_app)
    }

    private fun initViews() {
        findViewById<TextView>(image.shartine.mobile.R.id.tv_navigation_bar_center).text = "视频预览"
        iv_navigation_bar_left.setOnClickListener(View.OnClickListener {
            // Pausing before finishing stops playback at once.
            videoview.pause()
            this.finish()
        })

        share.setOnClickListener(View.OnClickListener {
            shareFileVideo(path)
        })

        delete.setOnClickListener(View.OnClickListener {
            showDeleteDialog()
        })


    }


    /**
     * 音量键交给系统处理，其余按键直接返回
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_VOLUME_DOWN -> return super.onKeyDown(keyCode, event)
            else -> {
                onBackPressed()
                return true
            }
        }
    }

    private fun showDeleteDialog() {
        // The dialog is built once and reused; its listener is set again on every show.
        if (deleteDialog == null) {
            deleteDialog = RecoverDialog(
                this,
                "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认"
            )
        }

        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            // Confirm dismisses first, then deletes the file and finishes the activity.
            override fun determine() {
                deleteDialog?.dismiss()
                deleteFile()


            }

            override fun cancel() {
                deleteDialog?.dismiss()
            }
        })

        deleteDialog?.showView()
    }

    /**
     * 删除当前视频文件
     */
    private fun deleteFile() {
        // Playback is paused before the file is removed. The path goes back with result code 0,
        // which VideoRestoreActivity matches together with its request code 100 to drop the entry.
        videoview.pause()
        File(path!!).delete()

        val intent = Intent()
        intent.putExtra("path", path)
        setResult(0, intent)
        finish()
    }

    /**
     * 分享视频
     */
    private fun shareFileVideo(path: String?) {
        val packageName = applicationContext.packageName
        val fileProviderName = "$packageName.provider"
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority covers this file's
        // folder. The read grant lets the chosen app open the content URI.
        val contentUri = FileProvider.getUriForFile(this, fileProviderName, File(path!!))
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/mp4"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        startActivity(Intent.createChooser(shareIntent, "share"))
    }

    override fun getView(): Int {
        return R.layout.activity_video_display
    }

    override fun error(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    }

    companion object {

        /**
         * Extra key for the video path, also used by VideoRestoreActivity when it opens this
         * screen.
         */
        const val path_str = "path_video"
    }
}
