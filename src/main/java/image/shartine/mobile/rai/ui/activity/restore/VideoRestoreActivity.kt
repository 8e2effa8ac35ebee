/*
 * Lists recovered video files from one folder on external storage, newest first, in a four-column
 * grid backed by AdapterImageRecovered, and lets the user select, delete, share or open them.
 * arrVideo and the adapter hold the shared state: each onResume rescans the folder and builds a
 * new adapter, while deletions made here or in VideoDisplayActivity prune arrVideo and push it
 * back with updateDate. Selection changes arrive through the ClickItemFileSavedCallBack methods,
 * which drive the count label and the bottom action bar.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.tencent.tauth.Tencent

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.component.AdapterImageRecovered
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_video_restore.*

class VideoRestoreActivity : AppCompatActivity(), AdapterImageRecovered.ClickItemFileSavedCallBack {

    private var adapterImageRecovered: AdapterImageRecovered? = null
    // The folder is computed once, when the activity is constructed, from the external storage
    // root and a string resource read through BaseApp.instance, which must already be set by then.
    private var path = Environment.getExternalStorageDirectory().toString() + "/" + BaseApp.instance.resources.getString(image.shartine.mobile.rai.R.string.restore_folder_path_photo)
    private var arrVideo = ArrayList<RestoreBean>()
    private var deleteDialog: RecoverDialog? = null
    private var mTencent: Tencent? = null
    private var listener: BaseUIListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_restore)
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        listener = BaseUIListener(this)
    }

    // Rebuilding in onResume means every return to this screen rescans the folder, so files
    // removed elsewhere disappear even without a result.
    override fun onResume() {
        super.onResume()
        initViews()
    }

    private fun initViews() {

        ll_empty_video.visibility = View.GONE
        // The list is cleared before refilling so repeated onResume calls do not duplicate
        // entries.
        arrVideo.clear()
        arrVideo.addAll(getAllFileImageSaved())

        val layoutManager = GridLayoutManager(this, 4)
        lv_video_recovered.layoutManager = layoutManager
        // A fresh adapter is created on each call, so earlier check states are discarded.
        adapterImageRecovered = AdapterImageRecovered(arrVideo, this, 2)
        adapterImageRecovered?.setCallBack(this)
        lv_video_recovered.adapter = adapterImageRecovered

        delete.setOnClickListener(View.OnClickListener {
            showDeleteDialog()
        })

        re_delete.setOnClickListener(View.OnClickListener {
            showDeleteDialog()
        })

        share.setOnClickListener(View.OnClickListener {

            shareFileList()

        })
        re_share.setOnClickListener(View.OnClickListener {
            shareFileList()
        })

        tv_select.setOnClickListener {
            // The toggle keys off the label text itself: "全选" selects everything and shows the
            // bottom bar with the checked count, while the other label clears the selection and
            // hides the bar.
            if (tv_select.text == "全选") {
                tv_select.text = "全不选"
                iv_left.visibility = View.GONE
                adapterImageRecovered?.showSelectIcon(true, true)
                tv_select_num.visibility = View.VISIBLE
                ll_bottom_root.visibility = View.VISIBLE
                tv_select_num.text = "已选择(" + adapterImageRecovered!!.getAllCheckedFile().size + "项)"
            } else {
                tv_select.text = "全选"
                iv_left.visibility = View.VISIBLE
                adapterImageRecovered?.showSelectIcon(false, false)
                tv_select_num.visibility = View.GONE
                ll_bottom_root.visibility = View.GONE
            }
        }

        iv_left.setOnClickListener {
            finish()
        }


    }

    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = RecoverDialog(
                this,
                "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认"
            )
        }

        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                deleteDialog!!.dismiss()
                deleteSelectedItem(adapterImageRecovered!!.getAllCheckedFile())

            }

            override fun cancel() {
                deleteDialog!!.dismiss()
            }
        })

        deleteDialog!!.showView()
    }

    /**
     * 删除已经选择的视频
     */
    private fun deleteSelectedItem(imageInfoList: List<RestoreBean>) {
        // File.delete failures are ignored; the list below is pruned by check state, not by
        // whether deletion succeeded.
        for (f in imageInfoList) {
            val file = File(f.file.path)
            file.delete()
        }

        // filter returns an ArrayList at runtime, so the cast holds; if the adapter or its allFile
        // is null, the cast of null throws.
        arrVideo = adapterImageRecovered?.allFile?.filter { videoBean ->
            !videoBean.isChecked
        } as ArrayList<RestoreBean>
        // With nothing left, the grid is hidden and the empty view shown instead of updating the
        // adapter.
        if (arrVideo.size == 0) {
            ll_empty_video.visibility = View.VISIBLE
            lv_video_recovered.visibility = View.GONE
        } else {
            adapterImageRecovered?.updateDate(arrVideo)
        }


    }

    /**
     * 分享视频
     */
    private fun shareFileList() {
        val images = adapterImageRecovered!!.getAllCheckedFile()
        // Only exactly one checked video is shared; two or more, or none, just show a toast.
        if (images.size > 1) {
            ToastUtil.show("多个视频微信无法分享，请进行单个视频分享")
        } else if (images.isNotEmpty()) {
            val packageName = applicationContext?.packageName
            val fileProviderName = "$packageName.provider"
            val contentUri =
                FileProvider.getUriForFile(this, fileProviderName, File(images[0].file.path))
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "video/*"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            startActivity(Intent.createChooser(shareIntent, "share"))
        } else {
            ToastUtil.show("请选中要分享的视频")
        }

    }


    /**
     * 获取存储视频恢复的所有路径
     */
    private fun getAllFileImageSaved(): ArrayList<RestoreBean> {
        val arrVideo = ArrayList<RestoreBean>()
        val saveDir = File(path)
        val files = saveDir.listFiles()

        ll_empty_video.visibility = View.GONE
        // listFiles returns null when the folder is missing or is not a directory, leaving the
        // list empty.
        if (files != null) {
            for (f in files) {
                // Extension matching is case-sensitive: "a.mp4" is kept, "A.MP4" is skipped.
                if (f.name.endsWith(".mp4") || f.name.endsWith(".3gp")
                    || f.name.endsWith(".mkv") || f.name.endsWith(".flv")
                ) {
                    LogUtils.w("VideoRestore", "videofile =" + f.absolutePath)
                    arrVideo.add(RestoreBean(f, false))
                }
            }
        }
        if (arrVideo.size == 0) {
            ll_empty_video.visibility = View.VISIBLE
            tv_select.visibility = View.GONE
        } else {
            ll_empty_video.visibility = View.GONE
            // Comparing image2 to image1 sorts in descending order: a file modified at time 200
            // comes before one modified at 100.
            arrVideo.sortWith(Comparator { image1: RestoreBean, image2: RestoreBean ->
                image2.file.lastModified().compareTo(image1.file.lastModified())
            })
        }

        return arrVideo
    }

    override fun clickViewFile(path: String) {
        val intent = Intent(this, VideoDisplayActivity::class.java)
        intent.putExtra(VideoDisplayActivity.path_str, path)
        // Request code 100 is checked in onActivityResult.
        startActivityForResult(intent, 100)
    }

    override fun OnChecked(imageInfo: RestoreBean, position: Int) {
        val imageInfos = adapterImageRecovered!!.getAllCheckedFile()

        // The bottom bar is visible only while at least one item is checked; for example, checking
        // two items shows "已选择(2项)".
        if (imageInfos.size >= 1) {
            tv_select_num.text = "已选择(" + imageInfos.size + "项)"
            ll_bottom_root.visibility = View.VISIBLE
        } else {
            ll_bottom_root.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 0 is also what a plain back press returns, but then data is null and nothing
        // is removed.
        if (resultCode == 0 && requestCode == 100) {
            data?.let {
                val path = data.getStringExtra("path")
                // Removal goes through the iterator so entries can be dropped mid-loop without
                // ConcurrentModificationException; every entry with the returned path is removed.
                val iterator: MutableIterator<RestoreBean> = arrVideo.iterator()
                while (iterator.hasNext()) {
                    val restoreBean = iterator.next()
                    if (restoreBean.file.path == path) {
                        iterator.remove()
                    }
                }
            }


            // onActivityResult is delivered before onResume, so the rescan in initViews rebuilds
            // the grid right after this update.
            adapterImageRecovered?.updateDate(arrVideo)
        }
    }
}
