/*
 * Lists recovered document and archive files from one folder on external storage, newest first,
 * and lets the user open, share or delete them. Each onResume rebuilds arrVideo from a directory
 * scan in getAllFileImageSaved and hands it to DocRestoredAdapter, which calls back into
 * clickOptionFile, OnChecked and OnMyLongClick. arrVideo and the adapter's checked entries are the
 * shared state: single-row actions index into arrVideo by position, while the batch delete and
 * share buttons read the adapter's allCheckedFile. Deletes remove the file from disk first and
 * then refresh the adapter with the remaining entries.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.obmeren.coolman.office.PdfViewerActivity
import com.obmeren.coolman.office.ScreenShotViewerActivity
import com.tencent.tauth.Tencent

import image.shartine.mobile.office.OfficeViewerActivity
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.constants.AudioAdapterCallback
import image.shartine.mobile.rai.constants.DocRestoredAdapter
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.OpenFileUtil
import image.shartine.mobile.rai.widget.RecycleViewDivider

import kotlinx.android.synthetic.main.activity_file_doc_restore.*

import java.io.File
import java.util.Objects

class FileDocRestoreActivity : AppCompatActivity(), AudioAdapterCallback {

    /**
     * Recreated on every initViews call, so the `!!` uses in the click handlers and callbacks
     * depend on onResume having run at least once.
     */
    var docRestoredAdapter: DocRestoredAdapter? = null
    /**
     * Row positions reported by the adapter index straight into this list, so it must stay in the
     * same order as the list last passed to updateList.
     */
    private var arrVideo: ArrayList<RestoreBean> = ArrayList<RestoreBean>()
    /**
     * Built once when the activity is constructed, from the external storage root plus a string
     * resource, so BaseApp.instance must already exist by then.
     */
    private val path: String =
        Environment.getExternalStorageDirectory().toString() + "/" + BaseApp.instance.resources.getString(
            R.string.restore_folder_path_photo
        )
    /**
     * Reused for every viewer launch in OnMyLongClick; it is only assigned there, never read
     * before a branch sets it.
     */
    private lateinit var mIntent: Intent

    private var mTencent: Tencent? = null
    private var listener: BaseUIListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_doc_restore)
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this)
        listener = BaseUIListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Rescanning on every resume makes the list reflect files changed while another screen was
        // in front, for example after returning from a viewer.
        initViews()
    }

    private fun initViews() {
        ll_empty_doc.visibility = View.GONE
        // Clearing first keeps repeated resumes from appending the same files twice.
        arrVideo.clear()
        arrVideo.addAll(getAllFileImageSaved())
        docRestoredAdapter = DocRestoredAdapter(this, arrVideo)
        docRestoredAdapter?.setAdapterDelegate(this)
        val layoutManager =
            GridLayoutManager(this, 1) as RecyclerView.LayoutManager?
        lv_doc_recovered.setLayoutManager(layoutManager)
        // initViews runs on every resume, so this check stops a new divider from being stacked on
        // the RecyclerView each time.
        if (lv_doc_recovered.itemDecorationCount == 0) {
            lv_doc_recovered.addItemDecoration(RecycleViewDivider(this, 0))
        }
        lv_doc_recovered.adapter = docRestoredAdapter
        docRestoredAdapter?.updateList(arrVideo, true)
        re_delete.setOnClickListener {
            showDeleteDialog()
        }
        delete.setOnClickListener {
            showDeleteDialog()

        }
        share.setOnClickListener {

            shareFileList()
        }
        re_share.setOnClickListener {

            shareFileList()
        }
        tv_select.setOnClickListener {
            // The select mode is held only in the label text; tapping while it shows the
            // select-all label turns on all checkboxes, shows the count and the bottom action bar,
            // and hides the back arrow.
            if (tv_select.text == "全选") {
                tv_select.text = "全不选"
                iv_left.visibility = View.GONE
                docRestoredAdapter?.showSelectIcon(true, true)
                tv_select_num.visibility = View.VISIBLE
                ll_bottom_root.visibility = View.VISIBLE
                // Read right after showSelectIcon, so the count shows the entries that call has
                // just checked.
                tv_select_num.text = "已选择(" + docRestoredAdapter!!.allCheckedFile.size + "项)"
            } else {
                tv_select.text = "全选"
                iv_left.visibility = View.VISIBLE
                docRestoredAdapter?.showSelectIcon(false, false)
                tv_select_num.visibility = View.GONE
                ll_bottom_root.visibility = View.GONE
            }

        }
        iv_left.setOnClickListener {
            finish()
        }

    }

    /**
     * Touches outside the dialog are disabled, so it only closes through its two buttons;
     * confirming deletes whatever the adapter reports as checked at that moment.
     */
    private fun showDeleteDialog() {
        var dialog = RecoverDialog(
            this,
            "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！",
            "取消",
            "确认"
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
                deleteSelectedItem(docRestoredAdapter!!.allCheckedFile)
            }

            override fun cancel() {
                dialog.dismiss()

            }
        })
        dialog.showView()
    }

    /**
     * The result of File.delete is ignored, so an entry whose file could not be deleted is still
     * dropped from the list below.
     */
    fun deleteSelectedItem(imageInfoList: List<RestoreBean>) {

        for (imageInfo in imageInfoList) {
            val file: File = File(imageInfo.file.path)
            file.delete()
        }
        // Keeps only the unchecked entries from the adapter's full list; with 5 rows and 2
        // checked, 3 remain. requireNonNull throws if the adapter or its list is null.
        arrVideo = Objects.requireNonNull(
            docRestoredAdapter?.allFile
                ?.filter { imageInfoFilter: RestoreBean ->
                    !imageInfoFilter.isChecked
                })
            ?.toCollection(ArrayList())!!
        // When nothing is left the empty placeholder replaces the list instead of refreshing an
        // empty adapter.
        if (arrVideo.size == 0) {
            ll_empty_doc.visibility = View.VISIBLE
            lv_doc_recovered.visibility = View.GONE
            restored_tv_doc.visibility = View.GONE
        } else {
            docRestoredAdapter?.updateList(arrVideo, true)
        }
    }


    /**
     * One checked file opens the system share chooser, more than one shows a toast refusing to
     * share, and none shows a toast asking for a selection.
     */
    private fun shareFileList() {
        val audioInfoList = docRestoredAdapter!!.allCheckedFile as ArrayList<RestoreBean>
        if (audioInfoList.size > 1) {
            Toast.makeText(this, "多个文档无法分享，请进行单个文档分享", Toast.LENGTH_SHORT).show()
        } else if (audioInfoList.isNotEmpty()) {
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // package-name-plus-".provider" authority is declared and covers the folder.
            val uri = FileProvider.getUriForFile(
                this,
                this.getApplicationContext()?.packageName + ".provider",
                File(audioInfoList[0].file.path)
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = OpenFileUtil.getStrType(audioInfoList[0].file.path)
            // Without this grant the receiving app cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "share"))
        } else {
            Toast.makeText(this, "请选中要分享的文档", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scans only the direct children of path; listFiles returns null for a missing or unreadable
     * folder, which leaves the result empty. It also sets view visibility, so it must run on the
     * main thread after setContentView.
     */
    private fun getAllFileImageSaved(): ArrayList<RestoreBean> {


        val allFileRecordFile = java.util.ArrayList<RestoreBean>()

        val targetPath = path
        val allFiles = File(
            targetPath
        ).listFiles()
        ll_empty_doc.visibility = View.GONE
        if (allFiles != null) {
            for (img in allFiles) {
                // endsWith is case-sensitive, so "Report.PDF" is skipped while "report.pdf" and
                // "setup.apk.1" are kept.
                if (!img.name.endsWith(".doc") &&
                    !img.name.endsWith(".docx") &&
                    !img.name.endsWith(".xls") &&
                    !img.name.endsWith(".xlsx") &&
                    !img.name.endsWith(".ppt") &&
                    !img.name.endsWith(".pptx") &&
                    !img.name.endsWith(".pdf") &&
                    !img.name.endsWith(".txt") &&
                    !img.name.endsWith(".apk") &&
                    !img.name.endsWith(".zip") &&
                    !img.name.endsWith(".rar") &&
                    !img.name.endsWith(".7z") &&
                    !img.name.endsWith(".odt") &&
                    !img.name.endsWith(".zipx") &&
                    !img.name.endsWith(".tar") &&
                    !img.name.endsWith(".wim") &&
                    !img.name.endsWith(".swm") &&
                    !img.name.endsWith(".xpi") &&
                    !img.name.endsWith(".jar") &&
                    !img.name.endsWith(".epub") &&
                    !img.name.endsWith(".azw3") &&
                    !img.name.endsWith(".mobi") &&
                    !img.name.endsWith(".apk.1") &&
                    !img.name.endsWith(".csv") &&
                    !img.name.endsWith(".ofd") &&
                    !img.name.endsWith(".dwg") &&
                    !img.name.endsWith(".xmind")
                ) {
                    continue
                } else {
                    LogUtils.w("sampleuser123", "doc file = " + img.name)
                    val imageInfo = RestoreBean(img, false)
                    allFileRecordFile.add(imageInfo)
                }
            }
        }

        // An empty scan shows the placeholder and hides the select button, since there is nothing
        // to select.
        if (allFileRecordFile.size == 0) {
            ll_empty_doc.visibility = View.VISIBLE
            restored_tv_doc.visibility = View.GONE
            tv_select.visibility = View.GONE

        } else {
            ll_empty_doc.visibility = View.GONE
            restored_tv_doc.visibility = View.GONE
            // The arguments are compared in reverse, so the newest file comes first: lastModified
            // values 200 and 100 give the 200 file index 0.
            allFileRecordFile.sortWith { picture: RestoreBean?, newPicture: RestoreBean? ->
                newPicture!!.file.lastModified()
                    .compareTo(picture!!.file.lastModified())
            }
        }

        return allFileRecordFile
    }


    /**
     * Builds a popup per row; the recolored titles assume the menu resource lists delete as item 0
     * and share as item 1.
     */
    override fun clickOptionFile(view: View, position: Int) {
        val menu = PopupMenu(this, view)
        menu.menuInflater.inflate(R.menu.menu_option_file, menu.menu)
        val s = SpannableString("删除文件")
        s.setSpan(
            ForegroundColorSpan(Color.parseColor("#00A8E1")),
            0,
            s.length,
            0
        )
        menu.menu.getItem(0).title = s
        val s1 = SpannableString("分享文件")
        s1.setSpan(
            ForegroundColorSpan(Color.parseColor("#00A8E1")),
            0,
            s1.length,
            0
        )
        menu.menu.getItem(1).title = s1
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_share -> {
                    // position comes from the adapter and indexes arrVideo, which holds the same
                    // entries in the same order.
                    val url = arrVideo[position].file.path
                    shareFileVideo(url)
                }
                R.id.menu_delete -> showDeleteDialog(position)
            }
            // Returning false reports the click as not consumed, after the chosen action has
            // already been started.
            false
        }
        menu.show()
    }


    /**
     * Single-row variant of the batch delete dialog; confirming deletes only the entry at
     * position.
     */
    private fun showDeleteDialog(
        position: Int
    ) {
        val dialog = RecoverDialog(
            this,
            "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！",
            "取消",
            "确认"
        )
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
     * The bottom action bar is shown while at least one entry is checked and hidden once none are;
     * a missing view ends the call early.
     */
    override fun OnChecked(imageInfo: RestoreBean, position: Int) {
        if (docRestoredAdapter!!.allCheckedFile.size >= 1) {
            (findViewById<View>(R.id.ll_bottom_root)
                ?: return).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.ll_bottom_root)
                ?: return).visibility = View.GONE
        }
    }

    /**
     * After removeAt, later rows shift down by one: deleting index 2 of 5 moves the old index 3 to
     * 2, which is why the adapter is refreshed straight away.
     */
    private fun deleteFile(position: Int) {
        if (arrVideo.isEmpty()) {
            ll_empty_doc.visibility = View.VISIBLE
        } else {
            val file = File(arrVideo[position].file.path)
            file.delete()
            arrVideo.removeAt(position)
            docRestoredAdapter?.updateList(arrVideo, true)
            ll_empty_doc.visibility = View.GONE
        }

    }


    /**
     * Same share steps as the single-file case in shareFileList, but for a path taken from one
     * row's menu.
     */
    private fun shareFileVideo(url: String) {
        //调用系统自带的分享
        val uri = FileProvider.getUriForFile(
            this,
            this.getApplicationContext()?.packageName + ".provider", File(url)
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = OpenFileUtil.getStrType(url)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, "share"))
    }

    /**
     * Picks a viewer by file suffix and passes it the path under "url" with "type" 1, always using
     * request code 202; a suffix with no branch here, such as ".zip", does nothing.
     */
    override fun OnMyLongClick(imageInfo: RestoreBean, position: Int) {
        val url = imageInfo.file.path
        when {
            url.endsWith(".pdf") -> {
                mIntent = Intent(this, PdfViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".doc") || url.endsWith(".docx") -> {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".csv") -> {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".pptx") || url.endsWith(".ppt") -> {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".png") || url.endsWith(".jpg") -> {
                mIntent = Intent(this, ScreenShotViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".txt") -> {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", url)
                mIntent.putExtra("type", 1)
                startActivityForResult(mIntent, 202)
            }
            url.endsWith(".apk") -> {
                // The `!!` throws if OpenFileUtil returns no intent for this package file.
                mIntent =
                    OpenFileUtil.getApkFileIntent(
                        url,
                        this
                    )!!
                startActivityForResult(mIntent, 202)
            }
        }


    }

}
