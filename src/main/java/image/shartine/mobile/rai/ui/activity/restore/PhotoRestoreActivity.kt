/*
 * Shows the image files found in the restore folder on external storage as a selectable grid, and
 * lets the user delete them, share them to WeChat or QQ, or open one in PhotoDisplayActivity. Each
 * onResume runs initViews, which reloads arrFileImage from the allFileImageSaved getter and builds
 * a new AdapterImageRecovered over it. The adapter reports taps and check changes back through
 * clickViewFile and OnChecked. Delete and share both act on the adapter's getAllCheckedFile list.
 * After a delete, and after a display screen returns result code 10, the adapter is given a
 * reduced list through updateDate.
 */
package image.shartine.mobile.rai.ui.activity.restore

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.sch.share.WXShareMultiImageHelper
import com.tencent.tauth.Tencent

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.widget.GridSpacingItemDecoration
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.component.AdapterImageRecovered
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.utils.BitmapUtils
import image.shartine.mobile.rai.utils.DialogUtils

import java.io.File
import java.io.Serializable

import kotlin.concurrent.thread

/**
 * Implements the adapter callback so that the grid can report item opens and check changes back to
 * this activity.
 */
class PhotoRestoreActivity : AppCompatActivity(), AdapterImageRecovered.ClickItemFileSavedCallBack {
    /**
     * Backing list for the grid; it is cleared and refilled on each resume, and replaced by the
     * unchecked survivors after a delete.
     */
    private var arrFileImage = ArrayList<RestoreBean>()
    /**
     * Built once when the activity is constructed, before it has a context of its own, so the
     * folder name is read through BaseApp.instance.
     */
    private val path: String = Environment.getExternalStorageDirectory().toString() + "/" +
            BaseApp.instance.getResources().getString(R.string.restore_folder_path_photo)
    private var adapterImageRecovered: AdapterImageRecovered? = null
    private var mTencent: Tencent? = null
    private var listener: BaseUIListener? = null
    private var dialog: ProgressDialog? = null
    /**
     * Created on first use and then reused; its listener is set again each time it is shown.
     */
    private var deleteDialog: RecoverDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_restore)
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        listener = BaseUIListener(this)
    }

    /**
     * Rebuilds the list and adapter on every resume, so files added or removed while the activity
     * was in the background appear.
     */
    protected override fun onResume() {
        super.onResume()
        initViews()
    }

    private fun initViews() {
        // Hidden first; the allFileImageSaved getter on the next line shows it again if no images
        // are found.
        findViewById<View>(R.id.ll_empty_image).setVisibility(View.GONE)
        // Reload from disk so repeated resumes do not duplicate entries
        arrFileImage.clear()
        arrFileImage.addAll(allFileImageSaved)
        dialog = ProgressDialog(this)
        // Without this guard, each resume would add another spacing decoration to the same
        // RecyclerView.
        if (findViewById<RecyclerView>(R.id.lv_image_recovered).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.lv_image_recovered).addItemDecoration(
                GridSpacingItemDecoration(3, QMUIDisplayHelper.dpToPx(2), true)
            )
        }
        // A fresh adapter on each resume, so no check state carries over from the previous
        // adapter.
        adapterImageRecovered =
            AdapterImageRecovered(arrFileImage, this@PhotoRestoreActivity, 1)
        adapterImageRecovered?.setCallBack(this)
        val manager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.lv_image_recovered).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.lv_image_recovered).setAdapter(adapterImageRecovered)
        findViewById<View>(R.id.delete).setOnClickListener(
            View.OnClickListener {
                showDeleteDialog()
            }
        )
        findViewById<View>(R.id.re_delete).setOnClickListener(
            View.OnClickListener {
                showDeleteDialog()
            }
        )
        // Both share buttons pass only the checked items; an empty selection reaches shareToQQ as
        // an empty list, and shareToQQ then returns early.
        findViewById<RelativeLayout>(R.id.re_share).setOnClickListener(View.OnClickListener {
            share(adapterImageRecovered!!.getAllCheckedFile() as ArrayList<RestoreBean>)
        })
        findViewById<ImageButton>(R.id.share).setOnClickListener(View.OnClickListener {
            share(adapterImageRecovered!!.getAllCheckedFile() as ArrayList<RestoreBean>)
        })
        //全选
        findViewById<TextView>(R.id.tv_select).setOnClickListener(View.OnClickListener {
            // The label text doubles as the toggle state: "全选" means selection mode is off, and
            // "全不选" means it is on.
            if (findViewById<TextView>(R.id.tv_select).getText() == "全选") {
                findViewById<TextView>(R.id.tv_select).setText("全不选")
                findViewById<ImageView>(R.id.iv_left).setVisibility(View.GONE)
                adapterImageRecovered?.showSelectIcon(true, true)
                findViewById<TextView>(R.id.tv_select_num).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_bottom_root).setVisibility(View.VISIBLE)
                // The count is read back from the adapter after showSelectIcon, so it reflects
                // whatever that call checked.
                val size = adapterImageRecovered!!.getAllCheckedFile().size
                findViewById<TextView>(R.id.tv_select_num).setText("已选择(" + size + "项)")
            } else {
                findViewById<TextView>(R.id.tv_select).setText("全选")
                findViewById<ImageView>(R.id.iv_left).setVisibility(View.VISIBLE)
                adapterImageRecovered?.showSelectIcon(false, false)
                findViewById<TextView>(R.id.tv_select_num).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_bottom_root).setVisibility(View.GONE)
            }
        })
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(View.OnClickListener { finish() })
    }

    private fun showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = RecoverDialog(
                this@PhotoRestoreActivity,
                "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！",
                "取消",
                "确认"
            )
        }
        deleteDialog?.setCanceledOnTouchOutside(false)
        // Confirming dismisses the dialog, then deletes the items that are checked at that moment.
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
     * 删除选中的文件列表
     */
    private fun deleteSelectedItem(imageInfoList: List<RestoreBean>) {
        // Removes the source files from disk; the grid is then rebuilt from the adapter's own list
        // instead of being rescanned from the folder.
        for (imageInfo in imageInfoList) {
            val file: File = File(imageInfo.getFile().getPath())
            file.delete()
        }
        // Keeps only the unchecked entries. For example, with 5 items of which 2 are checked, 3
        // remain and are passed to updateDate.
        arrFileImage = adapterImageRecovered?.allFile?.filter { !it.isChecked } as ArrayList<RestoreBean>

        // When nothing remains, the empty view replaces the grid instead of showing an empty
        // adapter.
        if (arrFileImage.size == 0) {
            findViewById<View>(R.id.ll_empty_image).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.lv_image_recovered).setVisibility(View.GONE)
        } else {
            adapterImageRecovered?.updateDate(arrFileImage)
        }
    }

    /**
     * Shows a target picker; the chosen callback forwards the same list to the WeChat or QQ path.
     */
    private fun share(list: ArrayList<RestoreBean>) {
        DialogUtils.showSharedDialog(this, object : DialogUtils.SharedListener {
            override fun sharedToWXFriend() {
                shareToSession(list)
            }

            override fun sharedToQQFriend() {
                shareToQQ(list)
            }
        })
    }

    private fun shareToSession(list: ArrayList<RestoreBean>) {
        // Calls the two-argument overload with a lambda that hands the decoded bitmaps to the
        // WeChat helper.
        share(list)
        { array: Array<Bitmap> ->
            WXShareMultiImageHelper.shareToSession(this@PhotoRestoreActivity, array, "")
        }
    }

    /**
     * 分享
     */
    private fun share(imageList: ArrayList<RestoreBean>, realShare: (Array<Bitmap>) -> Unit) {
        val dialog = ProgressDialog(this)
        dialog.setMessage("正在加载图片...")
        dialog.show()
        // Starts the thread immediately as a non-daemon thread, with the default class loader and
        // name; a priority of 0 leaves the default priority in place.
        thread(true, false, null, null, 0) {
            // Decodes every selected file into memory at once, so memory use grows with the number
            // and size of the selected images.
            val bitmaps = imageList.map { BitmapUtils.decodeFileStrToBitmap(it.getFile().getPath()) }.toTypedArray()
            // The progress dialog is cancelled on the UI thread, while realShare is called on this
            // worker thread.
            ThreadUtils.runOnUiThread { dialog.cancel() }
            realShare(bitmaps)
        }
    }

    /**
     * 分享到QQ
     */
    private fun shareToQQ(list: ArrayList<RestoreBean>) {
        val share_intent: Intent
        // Names QQ's activity explicitly, so the intent goes to QQ and no chooser is shown.
        val component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        val allString = ArrayList<Uri>()
        for (bean in list) {
            // Builds content URIs through FileProvider; the authority is the package name plus
            // ".provider" and has to match a provider declared in the manifest.
            allString.add(
                FileProvider.getUriForFile(
                    this,
                    applicationContext?.packageName + ".provider",
                    File(bean.getFile().getPath())
                )
            )
        }
        // With no files selected, no intent is started.
        if (allString.size == 0) {
            return
        }
        share_intent = Intent()
        share_intent.setComponent(component)
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE) //设置分享行为
        share_intent.setType("image/*") //分享发送的数据类型
        // ArrayList is Serializable, so the URI list travels as a single EXTRA_STREAM value.
        share_intent.putExtra(Intent.EXTRA_STREAM, allString as Serializable?) //分享的数据
        startActivity(share_intent)
    }

    /**
     * 获取所有恢复出来的文件
     */
    private val allFileImageSaved: ArrayList<RestoreBean>
        get() {
            val imageList = ArrayList<RestoreBean>()
            val files = File(path).listFiles()
            findViewById<View>(R.id.ll_empty_image).setVisibility(View.GONE)
            // listFiles returns null when the folder does not exist or cannot be read; that case
            // is handled like an empty folder.
            if (files != null && files.size > 0) {
                for (file in files) {
                    // Only lowercase .jpg, .png, .jpeg and .gif endings match, so a file named
                    // "A.JPG" is skipped.
                    if (file.getName()
                            .endsWith(".jpg") || file.getName().endsWith(".png") || file.getName()
                            .endsWith(".jpeg") || file.getName().endsWith(".gif")
                    ) {
                        imageList.add(RestoreBean(file, false))
                    }
                }
            }
            if (imageList.size == 0) {
                findViewById<View>(R.id.ll_empty_image).setVisibility(View.VISIBLE)
                // With no images, the select-all toggle is hidden, since there is nothing to
                // select.
                findViewById<TextView>(R.id.tv_select).setVisibility(View.GONE)
            } else {
                findViewById<View>(R.id.ll_empty_image).setVisibility(View.GONE)
                // Compares the second item's time to the first's, which sorts newest first: a file
                // modified at 200 comes before one modified at 100.
                imageList.sortWith(Comparator { imageInfo: RestoreBean, imageInfo1: RestoreBean ->
                    java.lang.Long.compare(
                        imageInfo1.getFile().lastModified(), imageInfo.getFile().lastModified()
                    )
                })
            }
            return imageList
        }

    override fun clickViewFile(path: String) {
        val intent = Intent(this, PhotoDisplayActivity::class.java)
        intent.putExtra("key_path", path)
        // Request code 100 is what onActivityResult checks to recognise a return from this screen.
        startActivityForResult(intent, 100)
    }

    override fun OnChecked(imageInfo: RestoreBean, positon: Int) {
        // Counts the checked items again on every change. At 0 the bottom bar is hidden and the
        // count text keeps its last value.
        val size = adapterImageRecovered!!.getAllCheckedFile().size
        if (size >= 1) {
            findViewById<TextView>(R.id.tv_select_num).setText("已选择(" + size + "项)")
            findViewById<LinearLayout>(R.id.ll_bottom_root)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom_root)?.setVisibility(View.GONE)
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.w(":devtag", "requestCode =" + requestCode)
        LogUtils.w(":devtag", "resultCode =" + resultCode)
        // Result code 10 from PhotoDisplayActivity, together with request code 100, marks a path
        // to drop from the grid.
        if (resultCode == 10 && requestCode == 100 && data != null) {
            val desPath = data.getStringExtra("key_path")
            val result = adapterImageRecovered?.allFile
            if (result != null) {
                val iterator = result.iterator()
                // Removes the entry through the iterator, since removing from the list inside the
                // loop would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    if (iterator.next().getFile().getPath() == desPath) {
                        iterator.remove()
                    }
                }
                adapterImageRecovered?.updateDate(result)
            }
        }
    }

}
