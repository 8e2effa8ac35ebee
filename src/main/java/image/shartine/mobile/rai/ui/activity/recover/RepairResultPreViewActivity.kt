/*
 * Shows a repaired photo beside its original, lets the user switch between them, and lets them
 * share the result or save it to the album. The launching screen puts a key_from mode and a
 * PicBean in the intent extras. setData reads them, decodes the original from srcPicPath, and gets
 * the result from opPicPath: as a remote url in modes 0 and 1, or as a local file otherwise.
 * Saving goes through a confirm dialog to the presenter. setPicResultPreviewView2 then triggers a
 * media scan, opens ResultActivity and closes this screen. Leaving before a save asks for
 * confirmation.
 */
package image.shartine.mobile.rai.ui.activity.recover

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.RepairResultPreviewContract
import image.shartine.mobile.rai.core.bean.PicBean
import image.shartine.mobile.rai.dialog.PromptDialog
import image.shartine.mobile.rai.presenter.RepairResultPreviewPresenter
import image.shartine.mobile.rai.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_repair_result_preview.*

import java.io.File

class RepairResultPreViewActivity :
    BaseActivity<RepairResultPreviewPresenter>(),
    View.OnClickListener,
    RepairResultPreviewContract.RepairResultPreviewView {

    /**
     * Mode passed as key_from. 0 and 1 mean opPicPath is a url and any other value means a local
     * file path. It picks the load path in setData and the share path in onClick, and is forwarded
     * unchanged to ResultActivity.
     */
    private var keyFrom: Int = 0
    /**
     * True while the result is on screen, so the next toggle shows the original. It starts true
     * because setData displays the result first.
     */
    private var isShowOriginal: Boolean = true
    /**
     * Set only when a save reports back through setPicResultPreviewView2. While it is false, the
     * back arrow asks before leaving.
     */
    private var flag: Boolean = false
    /**
     * bitmap1 is the decoded original. bitmap2 is the result: setData sets it for local files, and
     * urlToBitmapView sets it later for urls, so in modes 0 and 1 it stays null until that
     * callback arrives.
     */
    private var bitmap1: Bitmap? = null
    private var bitmap2: Bitmap? = null
    /**
     * promptDialog1 confirms leaving and promptDialog2 confirms saving. Each is created on first
     * use and then reused for later clicks.
     */
    private var promptDialog1: PromptDialog? = null
    private var promptDialog2: PromptDialog? = null
    private var picBean: PicBean? = null

    override fun getView(): Int {
        return R.layout.activity_repair_result_preview
    }

    override fun initialization() {
        if (presenter == null) {
            presenter = RepairResultPreviewPresenter()
        }
        initView()
    }

    private fun initView() {
        ll_container_share.setOnClickListener(this)
        ll_container_save.setOnClickListener(this)
        iv_navigation_bar_left.setOnClickListener(this)
    }

    override fun setData() {
        StatusBarUtil.setWindowStatus(mActivity, window, R.color.bg_camera, R.color.bg_app)
        // Must run first, because picBean and keyFrom are only filled here. The picBean!! reads
        // below throw if the launching intent carried no PicBean.
        setBundle()
        bitmap1 = ImageUtils.getBitmap(picBean!!.srcPicPath)
        when (keyFrom) {
            // result is a remote url: load it into the view and fetch the bitmap in the background
            0,
            1 -> {
                presenter?.urlToBitmap(picBean!!.opPicPath)
                // Glide fills the view directly, so the result appears without waiting for the
                // presenter. bitmap2 is only needed when the user toggles back to the result.
                Glide.with(this).load(picBean!!.opPicPath).into(iv_crop)
            }
            else -> {
                bitmap2 = ImageUtils.getBitmap(picBean!!.opPicPath)
                iv_crop.setImageBitmap(bitmap2)
            }
        }
        
        
        ll_container_yuantu.setOnClickListener {
            setOnTouchClick()
        }

        presenter?.getAddUserAppNum1Bean(keyFrom, 1)

    }

    override fun showToast(msg: String) {

    }

    override fun error(msg: String) {

    }

    private fun setBundle() {
        val extras = intent.extras
        // extras!! makes the screen throw if it is launched without extras. Both keys match the
        // ones RevealActivity.toNextPage writes.
        keyFrom = extras!!.getInt("key_from")
        picBean = extras.getSerializable("key_path_data") as PicBean?
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_container_share -> {
                // The share path is passed to FileProvider as a file, so it must lie under a
                // directory the provider is configured to expose. A remote result url is shared as text.
                if (keyFrom == 0 || keyFrom == 1) {
                    shareUrl(picBean!!.opPicPath)
                } else {
                    shareFileVideo(picBean!!.opPicPath)
                }
            }
            R.id.ll_container_save -> {
                saveDialog()
            }
            // The back arrow finishes directly only after a successful save. Otherwise backDialog
            // asks first.
            R.id.iv_navigation_bar_left -> if (!flag) {
                backDialog()
            } else {
                finish()
            }
        }
    }
    
    /**
     * Sends the result url as plain text, because in modes 0 and 1 there is no local file to
     * attach.
     */
    private fun shareUrl(url: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(intent, "Share Photo"))
    }

    /**
     * Builds a content uri under the authority packageName + ".provider".
     * FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read that uri.
     */
    private fun shareFileVideo(path: String?) {
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", File(path!!))
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, "Share Photo"))
    }

    /**
     * Each call swaps the button label, the tag text and colour, and the displayed bitmap, then
     * inverts isShowOriginal. It always returns true, and the click lambda ignores that value.
     */
    private fun setOnTouchClick(): Boolean {
        if (isShowOriginal) {
            //显示原图
            isShowOriginal = false
            tv_yuantu.text = "显示效果图"
            tv_tag.text = getString(R.string.original_image)
            tv_tag.setTextColor(resources.getColor(R.color.waveform_unselected_bkgnd_overlay))
            iv_crop.setImageBitmap(bitmap1)
        } else {
            //显示效果图
            isShowOriginal = true
            tv_yuantu.text = "显示原图"
            tv_tag.text =getString(R.string.effect_image)
            tv_tag.setTextColor(resources.getColor(R.color.yellow_ffc600))
            iv_crop.setImageBitmap(bitmap2)
        }
        return true
    }

    override fun urlToBitmapView(bitmap: Bitmap?) {
        bitmap2 = bitmap
    }

    /**
     * Any message passed to this callback simply closes the screen.
     */
    override fun setPicResultPreviewView1(msg: String?) {
        finish()
    }

    /**
     * Receives the saved file's path. The media-scan broadcast makes the file visible to gallery
     * apps; then ResultActivity opens with the same key_from and this screen finishes.
     */
    override fun setPicResultPreviewView2(templatePath: String?) {
        flag = true
        mActivity?.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(File(templatePath))
            )
        )
        Toast.makeText(this, "保存至相册成功", Toast.LENGTH_LONG).show()

        /**
         * 注意
         * 跳转到结果页面，存储在相册中
         */

        val bundle = Bundle()
        bundle.putInt("key_from", keyFrom)
        val intent = Intent(this, ResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

        finish()
    }

    private fun saveDialog() {

        if (promptDialog2 == null) {
            promptDialog2 = PromptDialog(mActivity!!, "确认保存照片至相册吗？", "取消", "确认")
        }

        // A new listener is attached on every call and replaces the previous one on the reused
        // dialog.
        promptDialog2?.setOnDialogClickListener(object : PromptDialog.OnClickListener {
            override fun determine() {
                promptDialog2?.dismiss()
                // The target folder is DCIM at the root of external storage. The presenter
                // receives opPicPath, which is a url in modes 0 and 1 and a file path otherwise.
                val path = Environment.getExternalStorageDirectory()
                    .toString() + File.separator + Environment.DIRECTORY_DCIM
                LogUtils.w("devlog", "path -->" + path)
                presenter?.saveAlbum(picBean!!.opPicPath, path)
            }

            override fun cancel() {
                promptDialog2?.dismiss()
            }
        })

        promptDialog2?.showView()
    }

    /**
     * Confirm finishes the screen, while cancel only dismisses the dialog and leaves the screen as
     * it was.
     */
    private fun backDialog() {

        if (promptDialog1 == null) {
            promptDialog1 = PromptDialog(this, "照片还未保存，确认退出吗？", "取消", "确认")
        }

        promptDialog1?.setOnDialogClickListener(object : PromptDialog.OnClickListener {
            override fun determine() {
                promptDialog1?.dismiss()
                finish()
            }

            override fun cancel() {
                promptDialog1?.dismiss()
            }
        })

        promptDialog1?.showView()
    }
}
