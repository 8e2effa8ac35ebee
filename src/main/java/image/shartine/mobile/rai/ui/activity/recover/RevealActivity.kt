/*
 * Previews a chosen photo, uploads it, and runs one of six enhancement modes before opening
 * RepairResultPreViewActivity with the result. The intent carries a key_from mode and a FileBean
 * whose srcImgPath is decoded for display. setData starts compression, and once the compressed
 * file is reported, it is what gets uploaded and what the crop screen receives. After upload,
 * uploadImageCallback picks the presenter call for the mode. Results come back either as a ready
 * PicBean through baidueView, or through a task that is created, polled until it has an output
 * url, and then passed to startSingle.
 */
package image.shartine.mobile.rai.ui.activity.recover

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.RevealContract
import image.shartine.mobile.rai.core.bean.FileBean
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo
import image.shartine.mobile.rai.core.bean.PicBean
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo
import image.shartine.mobile.rai.presenter.RevealPresenter
import image.shartine.mobile.rai.utils.BitmapUtils
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_reveal.*

import java.io.File
import java.util.Date

class RevealActivity :
    BaseActivity<RevealPresenter>(),
    View.OnClickListener,
    RevealContract.RevealView {

    private var originalBitmap: Bitmap? = null
    /**
     * imagePath keeps the original path even after compression, so every PicBean built here names
     * the uncompressed file as its source.
     */
    private var imagePath: String? = null
    private var fileBean: FileBean? = null
    private var keyFromValue: Int = 0
    /**
     * Null until compressorImageResult runs. Confirm falls back to the original file in that case.
     */
    private var compressedImage: File? = null

    override fun getView(): Int {
        return R.layout.activity_reveal
    }

    override fun initialization() {
        if (presenter == null) {
            presenter = RevealPresenter()
        }
        // setBundle must come before initView, which displays the bitmap decoded there.
        setBundle()
        initView()
    }

    private fun initView() {

        iv_img.setImageBitmap(originalBitmap)

        iv_navigation_bar_left.setOnClickListener(this)
        lzl_iv_cj.setOnClickListener(this)
        lzl_iv_sure.setOnClickListener(this)

    }

    override fun showToast(msg: String) {

    }

    override fun error(msg: String) {

    }

    override fun setData() {
        StatusBarUtil.setActivityWindow(this as Activity, window, R.color.bg_app, R.color.bg_app)
        presenter?.compressorImage(imagePath)
    }

    override fun onClick(v: View) {
        if (isAgainClick()) {
            when (v.id) {
                /**
                 * 取消
                 */
                R.id.iv_navigation_bar_left -> {
                    finish()
                }
                /**
                 * 裁剪
                 */
                R.id.lzl_iv_cj -> {
                    LogUtils.w("devlog", "fileBean2 =$fileBean")
                    val bundle = Bundle()
                    bundle.putInt("key_from", keyFromValue)
                    // fileBean holds the compressed path once compression has reported, and the
                    // original path before that.
                    bundle.putSerializable("key_path_data", fileBean)
                    startActivity(LzlCropActivity::class.java, bundle)
                }
                /**
                 * 确定
                 */
                R.id.lzl_iv_sure -> {
                    if (compressedImage != null) {
                        presenter?.uploadImageFile(compressedImage)
                    } else {
                        presenter?.uploadImageFile(File(imagePath))
                    }
                    // The user cannot dismiss this dialog. toNextPage closes it, and so does the
                    // failed task-creation branch.
                    showNotCancelQMUITipDialog()
                }
            }
        }
    }

    private fun setBundle() {
        val extras = intent.extras
        keyFromValue = extras!!.getInt("key_from")
        fileBean = extras.getSerializable("key_path_data") as FileBean?
        imagePath = fileBean?.srcImgPath
        originalBitmap = BitmapUtils.decodeFileStrToBitmap(imagePath)
        LogUtils.w("devlog", "fileBean =$fileBean")
    }

    override fun compressorImageResult(imageFile: File?) {
        compressedImage = imageFile
        // Rewrites the bean's path so that a later crop works on the compressed file. A null file
        // throws here.
        fileBean?.srcImgPath = imageFile!!.absolutePath
    }

    override fun uploadImageCallback(lei: LeiPhotoInfo?) {
        LogUtils.i(TAG, "uploadImageCallback->url = ${lei!!.imageUrl}")

        // Modes 0 to 5 each build the same PicBean (original path, uploaded url, empty string,
        // mode) and call a different presenter method. Any other mode calls nothing, and the tip
        // dialog stays open.
        when (keyFromValue) {
            0 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.picScan(picBean)
            }

            1 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.picAddColor(picBean)
            }

            2 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.dehaze(picBean)
            }

            3 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.contrast_enhance(picBean)
            }

            4 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.stretch_restore(picBean)
            }

            5 -> {
                val picBean = PicBean(imagePath, lei.imageUrl, "", keyFromValue)
                presenter?.image_quality_enhance(picBean)
            }
        }


    }

    override fun nwdnCreateTaskView(createTaskResponseVo: CreateTaskResponseVo?) {
        // A code of -1 marks failure. Any other code polls the task by its id, stamped with
        // DateUtil's seconds timestamp for the current time as a string.
        if (createTaskResponseVo!!.code != -1) {
            val inquireTaskRequestVo = InquireTaskRequestVo()
            inquireTaskRequestVo.taskid = createTaskResponseVo.data.taskid
            inquireTaskRequestVo.timeStamp = DateUtil.getSecondTimestamp(Date()).toString()
            presenter?.getTask(inquireTaskRequestVo)
        } else {
            Toast.makeText(this, "处理出现错误，请重试", Toast.LENGTH_LONG).show()
            dismissNotCancelQMUITipDialog()
        }
    }

    override fun nwdngetTaskView(
        inquireTaskResponseVo: InquireTaskResponseVo?,
        inquireTaskRequestVo: InquireTaskRequestVo?
    ) {
        // no output yet: poll the task again
        if (inquireTaskResponseVo!!.data.output_url == null) {
            presenter?.delayGetTask(inquireTaskRequestVo)
        } else {
            presenter?.startSingle(inquireTaskResponseVo.data.output_url)
        }
    }


    /**
     * A ready PicBean from the presenter goes straight on, skipping the task polling.
     */
    override fun baidueView(picBean: PicBean?) {
        toNextPage(picBean)
    }

    /**
     * Builds the bean from the original path and the url it receives, in the same shape as the
     * PicBeans in uploadImageCallback.
     */
    override fun startSingleResult(imageUrl: String?) {
        toNextPage(PicBean(imagePath, imageUrl, "", keyFromValue))
    }

    /**
     * Passes the same two extras that RepairResultPreViewActivity reads in setBundle. This screen
     * is not finished, so it stays on the back stack.
     */
    private fun toNextPage(picBean: PicBean?) {
        dismissNotCancelQMUITipDialog()
        val bundle = Bundle()
        bundle.putInt("key_from", keyFromValue)
        bundle.putSerializable("key_path_data", picBean)
        val intent = Intent(this, RepairResultPreViewActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }


}
