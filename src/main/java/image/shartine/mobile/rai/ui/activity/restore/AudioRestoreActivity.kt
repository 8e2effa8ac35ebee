/*
 * Lists the audio files in one external-storage folder, newest first, and lets the user delete,
 * share or preview them. On every resume, initViews rebuilds arrVideo from the allFileImageSaved
 * getter and hands it to AudioRestoredAdapter. The getter also switches the empty-state views. The
 * adapter calls back through AudioAdapterCallback: OnChecked drives the selection count and bottom
 * bar, clickOptionFile opens a per-item delete/share menu, and OnMyLongClick opens a preview.
 * Files that PathUtils flags as Tencent audio go through JNI.convert into an mp3 in the export
 * directory before sharing or preview.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.obmeren.coolman.base.JNI
import com.tencent.tauth.Tencent
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.constants.AudioAdapterCallback
import image.shartine.mobile.rai.constants.AudioRestoredAdapter
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.dialog.AudioDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.PathUtils
import image.shartine.mobile.rai.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_audio_restore.*
import java.io.File

class AudioRestoreActivity : AppCompatActivity(), AudioAdapterCallback {


    /**
     * Built once when the activity is constructed, from the external storage root plus a string
     * resource, so every resume scans the same folder.
     */
    private val path = Environment.getExternalStorageDirectory().toString() + "/" +
            BaseApp.instance.resources.getString(R.string.restore_folder_path_photo)
    private lateinit var mTencent: Tencent
    private var audioRestoredAdapter: AudioRestoredAdapter? = null
    /**
     * Backing list for the adapter; the per-position menu actions index into it, so it must stay
     * in the same order as the adapter's rows.
     */
    private var arrVideo: ArrayList<RestoreBean> = arrayListOf()
    private lateinit var listener: BaseUIListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_restore)
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this)
        listener = BaseUIListener(this)
    }
    override fun onResume() {
        super.onResume()
        // Rebuilding on resume picks up files added or removed while the activity was paused; the
        // click listeners are also set again each time.
        initViews()
    }

    private fun initViews() {
        ll_empty_audio.visibility = View.GONE
        // the list is rebuilt on every resume
        arrVideo.clear()
        // Reading the getter scans the disk and sets the empty-state views as a side effect.
        arrVideo.addAll(allFileImageSaved)
        audioRestoredAdapter = AudioRestoredAdapter(this, arrVideo)
        audioRestoredAdapter?.setAdapterDelegate(this)
        // A span count of 1 gives a single-column list.
        val gridLayoutManager = GridLayoutManager(this, 1)
        lv_audio_recovered.layoutManager = gridLayoutManager
        lv_audio_recovered.adapter = audioRestoredAdapter
        audioRestoredAdapter?.updateList(arrVideo, true)

        re_delete.setOnClickListener { showDeleteDialog() }
        delete.setOnClickListener { showDeleteDialog() }
        re_share.setOnClickListener { shareFileList() }
        share.setOnClickListener { shareFileList() }

        tv_select_audio.setOnClickListener {
            // The label text doubles as the mode flag. The first branch calls showSelectIcon(true,
            // true), hides the back arrow and shows the count and bottom bar. The other branch
            // reverses each of those.
            if (tv_select_audio.text == "全选") {
                tv_select_audio.text = "全不选"
                iv_left.visibility = View.GONE
                audioRestoredAdapter?.showSelectIcon(true, true)
                tv_select_num.visibility = View.VISIBLE
                ll_bottom_root.visibility = View.VISIBLE
                tv_select_num.text =
                    "已选择(" + audioRestoredAdapter!!.getAllCheckedFile().size + "项)"
            } else {
                iv_left.visibility = View.VISIBLE
                tv_select_audio.text = "全选"
                audioRestoredAdapter?.showSelectIcon(false, false)
                tv_select_num.visibility = View.GONE
                ll_bottom_root.visibility = View.GONE
            }
        }

        iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * Confirms a bulk delete of the adapter's checked items; setCanceledOnTouchOutside(false)
     * means only the dialog's buttons close it.
     */
    private fun showDeleteDialog() {
        val dialog =
            RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
                deleteSelectedItem(audioRestoredAdapter!!.getAllCheckedFile())
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showView()
    }


    /**
     *
     *    删除选中的 Item
     *
     */
    fun deleteSelectedItem(imageInfoList: List<RestoreBean>) {
        // The result of delete is ignored, so a file that fails to delete still drops out of the
        // list below.
        for (imageInfo in imageInfoList) {
            val file: File = File(imageInfo.file.path)
            file.delete()
        }
        // Keeps only the unchecked beans, e.g. five items with two checked leave three. This
        // replaces the arrVideo object rather than editing it, and the new list is what the
        // adapter receives.
        arrVideo = audioRestoredAdapter?.allFile?.filter { !it.isChecked } as ArrayList<RestoreBean>
        // When nothing is left, the list and heading are hidden and the empty view is shown
        // instead of updating the adapter.
        if (arrVideo.size == 0) {
            ll_empty_audio.visibility = View.VISIBLE
            lv_audio_recovered.visibility = View.GONE
            restored_tv_audio.visibility = View.GONE
        } else {
            audioRestoredAdapter?.updateList(arrVideo, true)
        }
    }

    private fun shareFileList() {
        // Exactly one checked item is required; more than one, or none, each show a toast. This
        // path shares the file as it is, without conversion.
        val selectedVideos = audioRestoredAdapter!!.getAllCheckedFile() as ArrayList<RestoreBean>
        if (selectedVideos.size > 1) {
            ToastUtil.show("多个音频无法分享，请进行单个音频分享")
        } else if (selectedVideos.isNotEmpty()) {
            // The URI comes from the FileProvider registered under the package name plus
            // ".provider"; the read-grant flag lets the receiving app open it.
            val uri = FileProvider.getUriForFile(
                this,
                applicationContext?.packageName + ".provider",
                File(selectedVideos[0].file.path)
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "audio/*"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(shareIntent, "share"))
        } else {
            ToastUtil.show("请选中要分享的音频")
        }
    }

    /**
     * Recomputed on every read. Keeps names ending in one of ten audio extensions, matched
     * case-sensitively, so ".MP3" is skipped. Each match is wrapped in an unchecked RestoreBean. A
     * missing folder makes listFiles return null, which gives an empty list.
     */
    private val allFileImageSaved: ArrayList<RestoreBean>
        get() {
            val fileArrayList = arrayListOf<RestoreBean>()
            val fileDir = File(path)
            val files = fileDir.listFiles()
            ll_empty_audio.visibility = View.GONE
            if (files != null) {
                for (file in files) {
                    if (file.name.endsWith(".mp3") || file.name.endsWith(".aac") || file.name.endsWith(
                            ".m4a"
                        ) || file.name.endsWith(".ogg") || file.name.endsWith(".wav")
                            || file.name.endsWith(".flac") || file.name.endsWith(".slk") || file.name.endsWith(
                            ".amr"
                        ) || file.name.endsWith(".awb") || file.name.endsWith(".opus")
                    ) {
                        LogUtils.w("zhangsan", "audio file = " + file.name)
                        fileArrayList.add(RestoreBean(file, false))
                    }
                }
            }
            // An empty result hides the heading and select button. Otherwise the list is sorted by
            // comparing p1 to p0, so newer files come first, e.g. lastModified 100 and 200 order
            // as 200, 100.
            if (fileArrayList.size == 0) {
                ll_empty_audio.visibility = View.VISIBLE
                restored_tv_audio.visibility = View.GONE
                tv_select_audio.visibility = View.GONE
            } else {
                ll_empty_audio.visibility = View.GONE
                fileArrayList.sortWith { p0, p1 ->
                    p1!!.file!!.lastModified().compareTo(p0!!.file!!.lastModified())
                }
            }
            return fileArrayList
        }


    /*****************************
     *
     * 复写粒子点击事件
     *
     */

    override fun clickOptionFile(view: View, position: Int) {
        //设置点击事件
        val popupMenu = PopupMenu(this, view)
        // Items 0 and 1 get coloured span titles, so the menu resource must hold at least two
        // items.
        popupMenu.menuInflater.inflate(R.menu.menu_option_file, popupMenu.menu)
        val ss1 = SpannableString("删除文件")
        ss1.setSpan(ForegroundColorSpan(Color.parseColor("#00A8E1")), 0, ss1.length, 0)
        popupMenu.menu.getItem(0).title = ss1
        val ss2 = SpannableString("分享文件")
        ss2.setSpan(ForegroundColorSpan(Color.parseColor("#00A8E1")), 0, ss2.length, 0)
        popupMenu.menu.getItem(1).title = ss2

        //点击事件回调监听
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                // Both actions pass the adapter's position straight into arrVideo.
                R.id.menu_delete -> showDeleteDialog(position)

                R.id.menu_share -> shareFileVideo(arrVideo[position].file)
            }
            false
        }
        popupMenu.show()
    }

    /**
     * Single-item variant of the delete confirmation; confirming hands the position to deleteFile.
     */
    private fun showDeleteDialog(position: Int) {
        val dialog = RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
                deleteFile(position)
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showView()
    }

    /**
     * The count is re-read from the adapter rather than taken from the arguments, so the label
     * shows the total, e.g. checking a third item shows 3. A count of zero hides the bottom bar.
     */
    override fun OnChecked(imageInfo: RestoreBean, i: Int) {
        val allCheckedVideos = audioRestoredAdapter!!.getAllCheckedFile()
        val selectedCount = allCheckedVideos.size
        if (selectedCount >= 1) {
            tv_select_num.text = "已选择($selectedCount" + "项)"
            ll_bottom_root?.visibility = View.VISIBLE
        } else {
            ll_bottom_root?.visibility = View.GONE
        }
    }

    /**
     * An empty arrVideo only shows the empty view. Otherwise the file is deleted from disk and
     * removed from arrVideo, which shifts later positions down by one, and the adapter is
     * refreshed.
     */
    private fun deleteFile(position: Int) {
        if (arrVideo.size == 0) {
            ll_empty_audio.visibility = View.VISIBLE
        } else {
            ll_empty_audio.visibility = View.GONE
            val file = File(arrVideo[position].file.path)
            file.delete()
            arrVideo.removeAt(position)
            audioRestoredAdapter?.updateList(arrVideo, true)
        }
    }

    private fun shareFileVideo(shareFile: File) {
        // Strips the last extension, e.g. "voice.slk" becomes "voice", and uses it to look up an
        // already decoded copy through PathUtils.
        val videoName = shareFile.name.substring(0, shareFile.name.lastIndexOf("."))
        val exist = PathUtils.isExistDecodeFile(videoName, this)
        val videoPath =
            if (exist) PathUtils.getDecodeFilePath(videoName, this) else null

        /*处理音频*/
        var dec: String
        // Only when no decoded copy is found (exist is false or the path is empty) is conversion
        // attempted. When a decoded copy is found, dec is its path.
        if (videoPath.isNullOrEmpty()) {
            val decryptSrcVideoPath = shareFile.path
            // Files that are not Tencent audio are shared unchanged.
            if (PathUtils.isTencentAudioFile(decryptSrcVideoPath)) {
                try {
                    val sourceFile = File(shareFile.path)
                    val fileName = sourceFile.name
                    // Output names append ".mp3" to the full file name inside the export
                    // directory, e.g. "a.slk" gives "a.slk.mp3" and the scratch file
                    // "temp_a.slk.mp3".
                    val dstFileName: String = "" + PathUtils.getExportDir(this) + "/" +
                            fileName + ".mp3"
                    val tempFileName: String = "" + PathUtils.getExportDir(this) + "/" +
                            "temp_" + fileName + ".mp3"
                    // A zero result from JNI.convert keeps the original path; any other result
                    // shares the converted file.
                    if (JNI.convert(shareFile.path, dstFileName, tempFileName) == 0) {
                        dec = shareFile.path
                        LogUtils.w("zhangsan", "参数有误")
                    } else {
                        dec = dstFileName
                        LogUtils.w("zhangsan", "Convert to dest OK")
                    }
                    // delete temp file
                    val fTemp = File(tempFileName)
                    // The scratch file is removed whatever convert returned, but an exception
                    // thrown earlier in the try skips this cleanup.
                    if (fTemp.exists()) {
                        fTemp.delete()
                    }
                } catch (e: Exception) {
                    dec = shareFile.path
                    LogUtils.w("zhangsan", "Exception =" + e.message)
                }
            } else dec = shareFile.path
        } else {
            dec = videoPath
        }


        // Whichever path dec ended up with is shared the same way as in shareFileList.
        val uri = FileProvider.getUriForFile(
            this,
            applicationContext?.packageName + ".provider",
            File(dec)
        )
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "audio/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "share"))
    }


    override fun OnMyLongClick(imageInfo: RestoreBean, i: Int) {

        // Runs the same conversion as shareFileVideo, but on success it replaces the bean's file
        // with the converted mp3, so that bean points at the copy from then on. A zero result or
        // an exception leaves the bean unchanged, and the original file is previewed.
        if (PathUtils.isTencentAudioFile(imageInfo.file!!.path)) {
            try {
                val sourceFile = File(imageInfo.file!!.path)
                val fileName2 = sourceFile.name
                val dstFileName2: String =
                    "" + PathUtils.getExportDir(this) + "/" + fileName2 + ".mp3"
                val tempFileName2: String = "" + PathUtils.getExportDir(this) + "/" + "temp_" +
                        fileName2 + ".mp3"
                if (JNI.convert(imageInfo.file!!.path, dstFileName2, tempFileName2) == 0) {
                    LogUtils.w("zhangsan", "参数有误")
                } else {
                    imageInfo.file = File(dstFileName2)
                    LogUtils.w("zhangsan", "Convert to dest OK")
                }
                // delete temp file
                val fTemp = File(tempFileName2)
                if (fTemp.exists()) {
                    fTemp.delete()
                }

            } catch (e: Exception) {
                LogUtils.w("zhangsan", "Exception =" + e.message)
            }

        }


        initAuditionDialog(imageInfo.file!!)
    }

    /**
     * AudioDialog receives the file through initAudio before showView displays it.
     */
    private fun initAuditionDialog(imageInfo: File) {
        val dialog = AudioDialog(this)
        dialog.initAudio(imageInfo)
        dialog.showView()
    }
}
