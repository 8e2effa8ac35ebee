/*
 * Shows a before/after sample and usage hints for one photo-repair mode, then lets the user pick
 * one image and forwards it to RevealActivity. The mode arrives as an int extra: initialization
 * stores it in type, and setData later fills the compare view and hint texts for it. Tapping
 * submit checks storage and camera permissions. If they are granted, the Album picker opens;
 * otherwise RecoverDialog asks first, its confirm button has the presenter request the
 * permissions, and applySucceed reopens the picker. dealData writes the picked image to a new JPG
 * path, rotating it when needed, and passes a FileBean in a Bundle.
 */
package image.shartine.mobile.rai.ui.activity.recover

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.HandleContract
import image.shartine.mobile.rai.core.bean.FileBean
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.presenter.HandlePresenter
import image.shartine.mobile.rai.utils.BitmapUtils
import image.shartine.mobile.rai.utils.ExternalFilesUtils
import image.shartine.mobile.rai.utils.ListUtils
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.utils.ToastUtil
import image.shartine.mobile.rai.widget.CompareImageView

import java.io.File

class HandleActivity : BaseActivity<HandlePresenter>(), HandleContract.HandleView, View.OnClickListener {
    /**
     * Set from the picker's result callback, so it holds the most recent selection.
     */
    private var mAlbumFiles: ArrayList<AlbumFile>? = null

    /**
     * Defaults to BLURRY and is overwritten by getExtras. It selects the branch in
     * setPictureResource and is forwarded to RevealActivity as key_from.
     */
    private var type = BLURRY

    companion object {
        /**
         * This is a getter, so the simple name is recomputed on every access rather than stored.
         */
        val TAG: String get() = HandleActivity::class.java.simpleName
        /**
         * The extra key whose int value is one of the mode constants below, 0 through 5.
         */
        const val key_type = "key_type"
        const val BLURRY = 0 // 清晰化修复
        const val BLACK_AND_WHITE = 1 // 上色
        const val DEHAZE = 2 // 去雾
        const val OVER_EXPOSED = 3 // 过曝
        const val STRETCH = 4 // 拉伸
        const val LOSSLESS = 5
    }

    private var permissionDialog: RecoverDialog? = null


    override fun getView(): Int {
        return R.layout.activity_handle
    }

    /**
     * getExtras must run before setData so that type is set when the views are filled. A presenter
     * is created here only if none was already assigned.
     */
    override fun initialization() {
        StatusBarUtil.setActivityWindowStatus(mActivity)
        getExtras()
        initView()
        if (presenter == null) {
            presenter = HandlePresenter()
        }
    }

    private fun initView() {
        // This title is a default; setPictureResource replaces it with the title for the actual
        // mode.
        findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_mohu)
        findViewById<ImageView>(R.id.lzl_iv_navigation_bar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.lzl_btn_submit).setOnClickListener(this)

    }


    override fun onClick(v: View) {
        if (!isAgainClick()) {
            return
        }
        // The ids are compared against the app module's R class
        when (v.id) {
            image.shartine.mobile.R.id.lzl_iv_navigation_bar_left -> finish()
            image.shartine.mobile.R.id.lzl_btn_submit -> {

                // Both checks include CAMERA, so write, read and camera access must all be granted
                // to reach the picker.
                if (XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
                    && XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
                ) {
                    getPhotos()
                } else {
                    showPermissionDialog()
                }

            }
        }
    }

    override fun setData() {
        setPictureResource()
    }

    private fun setPictureResource() {
        // A type outside 0..5 matches no branch, which leaves the title from initView and the
        // layout's own texts and images. The modes that hide tv3 use INVISIBLE, so its space in
        // the layout is kept.
        when (type) {
            BLURRY -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_mohu)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_qingxihuifu_2,
                    R.mipmap.baidu_qingxihuifu_1
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合五官完整且画质模糊的照片"
                findViewById<TextView>(R.id.lzl_handle_tv3).text = "2、不适合五官缺失且面部有严重破损折痕的照片"
            }
            BLACK_AND_WHITE -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_caise)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_shangse_1,
                    R.mipmap.baidu_shangse_2
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合照片内容完整且较为清晰的黑白照片"
                findViewById<TextView>(R.id.lzl_handle_tv3).text = "2、不适合照片内容缺失，有破损、有颜色的照片"
            }
            DEHAZE -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_quwu)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_quwu_1,
                    R.mipmap.baidu_quwu_2
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合雾天下拍摄且细节无法辨认的照片"
                findViewById<TextView>(R.id.lzl_handle_tv3).visibility = View.INVISIBLE
            }
            OVER_EXPOSED -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_guobao)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_huazhi_2,
                    R.mipmap.baidu_huazhi_1
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合过暗或过亮的照片，使其更自然"
                findViewById<TextView>(R.id.lzl_handle_tv3).visibility = View.INVISIBLE
            }
            STRETCH -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_lashen)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_lashen_1,
                    R.mipmap.baidu_lashen_2
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合过度拉伸的照片，使其恢复成正常比例"
                findViewById<TextView>(R.id.lzl_handle_tv3).visibility = View.INVISIBLE
            }
            LOSSLESS -> {
                findViewById<TextView>(R.id.lzl_tv_navigation_bar_center).text = getString(R.string.home_pic_scanner_wushun)
                findViewById<CompareImageView>(R.id.lzl_iv_compare).setPhoto(
                    R.mipmap.baidu_wusun_1,
                    R.mipmap.baidu_wusun_2
                )
                findViewById<TextView>(R.id.lzl_handle_tv2).text = "1、适合宽度较小的照片，将其放大且质量无损"
                findViewById<TextView>(R.id.lzl_handle_tv3).visibility = View.INVISIBLE
            }
        }
    }


    private fun getExtras() {
        intent.extras?.apply {
            // Missing the key yields 0, i.e. BLURRY. If there are no extras at all, type keeps its
            // BLURRY default.
            type = getInt(key_type, 0)
        }
        LogUtils.d(TAG, "getExtras type = $type")
    }

    private fun getPhotos() {
        // Multiple-choice mode is used, but selectCount(1) caps the result at one image. Camera
        // capture is offered inside the picker grid of two columns.
        Album.image(this)
            .multipleChoice()
            .camera(true)
            .columnCount(2)
            .selectCount(1)
            .widget(Widget.newDarkBuilder(this).title("照片").build())
            .onResult {
                mAlbumFiles = it
                dealData(it)
            }.onCancel {
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show()
            }
            .start()
    }

    private fun dealData(arrayList: ArrayList<AlbumFile>) {
        // An empty result does nothing. Only the first file's existence is checked before the loop
        // handles every entry.
        if (arrayList.size <= 0) {
            return
        }
        if (!FileUtils.isFileExists(arrayList[0].path)) {
            ToastUtil.show("图片异常")
            return
        }
        val list = ArrayList<FileBean>()
        var cameraPathImgJPGName: String
        var options = 0
        var bitmap: Bitmap
        var bitmap1: Bitmap
        for (i in arrayList.indices) {
            val bean = FileBean()
            // Each picked file gets a freshly generated target path from ExternalFilesUtils.
            cameraPathImgJPGName = ExternalFilesUtils.getImage2TextCameraPathImgJPGName()
            // A nonzero result is handed to setRotate. The rotated bitmap is written to the target
            // path with 100 as the last argument, then both bitmaps are recycled. A zero result
            // copies the file unchanged instead.
            options = BitmapUtils.getAttribute(arrayList[i].path)
            if (options != 0) {
                bitmap = BitmapUtils.decodeFileStrToBitmap(arrayList[i].path)
                bitmap1 = BitmapUtils.setRotate(options, bitmap)
                BitmapUtils.getFilePath(bitmap1, cameraPathImgJPGName, 100)
                BitmapUtils.recycle(bitmap)
                BitmapUtils.recycle(bitmap1)
            } else {
                FileUtils.copy(arrayList[i].path, cameraPathImgJPGName)
            }
            // The bean points at the rotated file when one was written above, otherwise at the
            // original picked path.
            bean.srcImgPath = if (options != 0) cameraPathImgJPGName else arrayList[i].path
            bean.filter = 0
            // File.lastModified gives milliseconds since the epoch, or 0 if the file cannot be
            // read.
            bean.createTime = File(arrayList[i].path).lastModified()
            bean.fileTitle = arrayList[i].path
            list.add(bean)
        }
        // Only list[0] is forwarded; with selectCount(1) that is the single picked image.
        // putSerializable requires FileBean to be Serializable.
        if (!ListUtils.isEmpty(list)) {
            LogUtils.w("handle_debug", "list[0] =" + list[0])
            val bundle = Bundle()
            // key_from carries the mode so the next screen knows which repair to apply.
            bundle.putInt("key_from", type)
            bundle.putSerializable("key_path_data", list[0])
            startActivity(RevealActivity::class.java, bundle)
        }
    }

    override fun applyFail() {

    }


    /**
     * As the success callback of the permission flow, this resumes where the submit click left off
     * by opening the picker.
     */
    override fun applySucceed() {
        getPhotos()
    }

    private fun showPermissionDialog() {
        // The dialog is built once and reused. The listener is reattached on every show, and
        // outside taps are disabled so that only the two buttons close it.
        if (permissionDialog == null) {
            permissionDialog = RecoverDialog(
                this, "您当前使用的功能需要存储权限和相机权限，主要用于您从相册或拍照上传照片处理及处理完照片后保存至相册，若拒绝该权限将无法正常使用哦",
                "取消", "确认"
            )
        }
        permissionDialog?.setCanceledOnTouchOutside(false)
        permissionDialog?.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            // Confirm dismisses the dialog first and then starts the runtime permission request
            // through the presenter.
            override fun determine() {
                permissionDialog?.dismiss()
                getPermission()
            }

            override fun cancel() {
                permissionDialog?.dismiss()
            }
        })
        permissionDialog?.showView()
    }

    private fun getPermission() {
        // If presenter is null, the safe call skips the request and no permission prompt appears.
        presenter?.setRequestPermission(this)
    }


    override fun showToast(msg: String) {

    }

    override fun error(msg: String) {

    }

    override fun toastMsg(msg: String?) {

    }
}
