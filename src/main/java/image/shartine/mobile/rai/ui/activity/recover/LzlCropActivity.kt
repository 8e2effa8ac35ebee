/*
 * Hosts the crop step before a one-click photo repair. It loads the source image named in the
 * launching intent and lets the user rotate and crop it. On confirmation it runs an asynchronous
 * chain through LzlCropPresenter until a result can be previewed. The cropped bitmap goes to
 * presenter.confirm and comes back through confirmView, which uploads it. uploadImageCallback then
 * picks the repair call by keyFromValue. The result arrives either through baidueView or through a
 * create-task, poll and startSingle sequence, and both paths end in toNextPage.
 */
package image.shartine.mobile.rai.ui.activity.recover

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.LzlCropContract
import image.shartine.mobile.rai.core.bean.FileBean
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo
import image.shartine.mobile.rai.core.bean.PicBean
import image.shartine.mobile.rai.core.bean.RotateBean
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo
import image.shartine.mobile.rai.dialog.PromptDialog
import image.shartine.mobile.rai.presenter.LzlCropPresenter
import image.shartine.mobile.rai.utils.BitmapUtils
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.StatusBarUtil

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_lzl_crop.*

class LzlCropActivity : BaseActivity<LzlCropPresenter>(), LzlCropContract.LzlCropView {
    //类型 0 去污 1 加色 2 去雾 3 对比度增强 4 拉伸恢复 5 增强
    var keyFromValue = 0
    // Decoded from imagePath in setBundle and replaced by the rotated bitmap in whirling90. It
    // stays null if decoding fails, and then setData puts no image into the crop view.
    var bitmap: Bitmap? = null
    // Holds the original source path and is never changed by rotating or cropping. Every PicBean
    // built later uses it as the source path.
    var imagePath: String? = null
    // Created once on the first confirm and reused after that. Its click listener is reattached on
    // each confirm call.
    var cropConfirmDialog: PromptDialog? = null
    var title = ""
    var fileBean: FileBean? = null

    // Creates a presenter only if none is assigned yet, so an existing one is kept.
    override fun initialization() {
        if (null == presenter) {
            presenter = LzlCropPresenter()
        }
    }

    // setBundle must run before the image is set, because it is what fills bitmap and imagePath.
    override fun setData() {
        StatusBarUtil.setWindowStatus(mActivity, window, R.color.bg_camera, R.color.bg_app)
        setBundle()
        initView()
        if (bitmap != null) {
            lzl_iv_crop.setAutoScanEnable(false)
            lzl_iv_crop.setImageToCrop(bitmap)
        }
    }

    private fun initView() {
        iv_navigation_bar_left.setOnClickListener { finish() }
        lzl_ll_container_left90.setOnClickListener {
            presenter?.pinwheel(lzl_iv_crop, imagePath)
        }
        lzl_ll_container_submit.setOnClickListener {
            LogUtils.w(TAG, "点击裁剪页面确定按钮")
            confirm()
        }
    }

    private fun setBundle() {
        // Throws if the activity was started without extras. A missing key_from reads as 0.
        val extras = intent.extras!!
        keyFromValue = extras.getInt(key_from)
        fileBean = extras.getSerializable(key_path_data) as FileBean?
        LogUtils.w("leizhiliang", "keyFromValue =$keyFromValue")
        LogUtils.w("leizhiliang", "fileBean =$fileBean")
        imagePath = fileBean?.srcImgPath
        LogUtils.w("leizhiliang", "imagePath =$imagePath")
        bitmap = BitmapUtils.decodeFileStrToBitmap(imagePath)
        LogUtils.w("leizhiliang", "bitmap =$bitmap")
    }

    private fun toDealPhoto() {
        // This local bitmap shadows the field, so the field keeps the uncropped or rotated image.
        // The crop view is then reloaded to show only the cropped area.
        val bitmap = lzl_iv_crop.crop()
        lzl_iv_crop.setAutoScanEnable(false)
        lzl_iv_crop.setImageToCrop(bitmap)
        if (cropConfirmDialog!=null){
            cropConfirmDialog!!.dismiss()
        }
        // This tip dialog is not cancellable and is dismissed only in toNextPage, on a failed
        // task creation, or in error.
        showNotCancelQMUITipDialog()
        // Sends the cropped bitmap together with the view's current crop points. The presenter's
        // answer comes back in confirmView.
        presenter?.confirm(keyFromValue, bitmap, lzl_iv_crop.cropPoints)
    }

    private fun confirm() {
        if (null == cropConfirmDialog)
            cropConfirmDialog = PromptDialog(mActivity!!, "确认裁剪${title}当前照片吗？", "取消", "确认")
        // Replaces any earlier listener, so only the latest determine and cancel handlers are
        // active.
        cropConfirmDialog?.setOnDialogClickListener(object : PromptDialog.OnClickListener {
            override fun determine() {
                toDetermine()
            }

            override fun cancel() {
                cropConfirmDialog?.dismiss()
            }
        })
        cropConfirmDialog?.showView()
    }

    private fun toDetermine() {
        toDealPhoto()
    }

    private fun toNextPage(picBean: PicBean?) {
        // Clears the blocking tip dialog before the preview opens. This activity is not finished,
        // so it stays on the back stack.
        dismissNotCancelQMUITipDialog()
        val bundle = Bundle()
        bundle.putInt(key_from, keyFromValue)
        bundle.putSerializable(key_path_data, picBean)
        val intent = Intent(this, RepairResultPreViewActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun uploadImageCallback(lei: LeiPhotoInfo?) {
        // Selects the repair request from keyFromValue. A value outside 0 to 5 matches no branch,
        // so no request is sent. In each branch the PicBean pairs the local source path with the
        // uploaded image URL, an empty third value and the type, and lei!! throws if the upload
        // result is null.
        when (keyFromValue) {
            0 -> {//一键去污
                presenter?.picScan(
                    PicBean(
                        imagePath,
                        lei!!.imageUrl,
                        "",
                        keyFromValue
                    )
                )
            }
            1 -> {//一键加色
                presenter?.picAddColor(
                    PicBean(
                        imagePath, lei!!.imageUrl, "", keyFromValue
                    )
                )
            }
            2 -> {//一键去雾
                presenter?.dehaze(
                    PicBean(
                        imagePath, lei!!.imageUrl, "", keyFromValue
                    )
                )
            }
            3 -> {//一键对比度增强
                presenter?.contrast_enhance(
                    PicBean(
                        imagePath, lei!!.imageUrl, "", keyFromValue
                    )
                )
            }
            4 -> {//一键拉伸恢复
                presenter?.stretch_restore(
                    PicBean(
                        imagePath, lei!!.imageUrl, "", keyFromValue
                    )
                )
            }
            5 -> {//一键增强
                presenter?.image_quality_enhance(
                    PicBean(
                        imagePath, lei!!.imageUrl, "", keyFromValue
                    )
                )
            }
        }
    }

    // Applies the result of presenter.pinwheel. The rotated bitmap and the crop points for it
    // replace both the field and the view's state together.
    override fun whirling90(rotateBean: RotateBean?) {
        bitmap = rotateBean!!.opBitmap
        lzl_iv_crop.setImageBitmap(bitmap)
        lzl_iv_crop.cropPoints = rotateBean.cropPoints
    }

    override fun error(msg: String) {
        dismissNotCancelQMUITipDialog()
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }


    override fun getView(): Int {
        return R.layout.activity_lzl_crop
    }

    override fun showToast(msg: String) {}
    // A code of -1 means task creation failed. Any other code starts polling with the returned
    // taskid and the current time in seconds.
    override fun nwdnCreateTaskView(createTaskResponseVo: CreateTaskResponseVo?) {
        if (createTaskResponseVo!!.code != -1){
            val inquireTaskRequestVo = InquireTaskRequestVo()
            inquireTaskRequestVo.taskid = createTaskResponseVo.data.taskid
            inquireTaskRequestVo.timeStamp = DateUtil.getSecondTimestamp(Date()).toString()
            presenter?.getTask(inquireTaskRequestVo)
        } else {
            Toast.makeText(this,"处理出现错误，请重试",Toast.LENGTH_LONG).show()
            dismissNotCancelQMUITipDialog()
        }
    }

    // Polls until the task reports an output_url. While it is null, the same request is handed to
    // delayGetTask, which leads back here. Once the URL exists, startSingle is called with it.
    override fun nwdngetTaskView(inquireTaskResponseVo: InquireTaskResponseVo?, inquireTaskRequestVo: InquireTaskRequestVo?) {
        if (inquireTaskResponseVo!!.data.output_url == null) {
            presenter?.delayGetTask(inquireTaskRequestVo)
        } else {
            presenter?.startSingle(inquireTaskResponseVo.data.output_url)
        }
    }

    // Pairs the processed result URL with the original local path for the preview page.
    override fun startSingleResult(url: String?) {
        toNextPage(PicBean(imagePath, url, "", keyFromValue))
    }

    override fun confirmView(picBean: PicBean?) {
        // Throws if the presenter passes null. The path returned by presenter.confirm is uploaded
        // as a file, and the upload result arrives in uploadImageCallback.
        val srcPicPath: String = picBean!!.srcPicPath
        val conitFile = File(srcPicPath)
        presenter?.uploadImageFile(conitFile)
    }

    override fun baidueView(picBean: PicBean?) {
        // Handles requests whose result comes back directly, without the task polling path.
        toNextPage(picBean)
    }

    override fun finishActivity(message: String?) {
        // Closes the activity whatever message is passed.
        this@LzlCropActivity.finish()

    }

    companion object {
        /**
         * These two keys are used both to read this activity's extras and to write the extras for
         * RepairResultPreViewActivity.
         */
        const val key_from = "key_from"
        const val key_path_data = "key_path_data"
        /**
         * Computed anew on each access rather than stored.
         */
        private val TAG: String get() = LzlCropActivity::class.java.simpleName
    }
}
