/*
 * Shows a prompt screen reached after a photo is saved, with routes to the main screen, out of
 * this page, or to the app market. setPicResultView2 is the presenter callback that opens the
 * market, first copying any non-empty templatePath to the clipboard.
 */
package image.shartine.mobile.rai.ui.activity.recover

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.PicResultContract
import image.shartine.mobile.rai.presenter.PicResultPresenter
import image.shartine.mobile.rai.ui.activity.MainActivity
import image.shartine.mobile.rai.utils.OtherUtil
import image.shartine.mobile.rai.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_pic_result.*

class ResultActivity :
    BaseActivity<PicResultPresenter>(),
    View.OnClickListener,
    PicResultContract.PicResultView {

    var from: Int = 0

    companion object {
        /**
         * Extra key matching the literal "key_from" that RepairResultPreViewActivity puts in the
         * bundle when it launches this screen.
         */
        const val key_from = "key_from"
    }

    var title: String? = null

    override fun getView(): Int {
        return R.layout.activity_pic_result
    }

    override fun initialization() {
        if (presenter == null) {
            presenter = PicResultPresenter()
        }
        initView()
    }



    private fun initView() {
        btn_back.setOnClickListener(this)
        lzl_iv_navigation_bar_left.setOnClickListener(this)
    }

    override fun setPicResultView1(msg: String?) {

    }

    override fun setPicResultView2(templatePath: String?) {

        // Both branches open the market. Only a non-empty value is put on the clipboard, as plain
        // text with an empty label.
        if (TextUtils.isEmpty(templatePath)) {
            OtherUtil.toMarket(this)
        } else {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("", templatePath)
            clipboardManager.setPrimaryClip(clipData)
            OtherUtil.toMarket(this)
        }

    }

    override fun setPicResultView3() {

    }

    override fun setData() {
        StatusBarUtil.setActivityWindow(this as Activity, window, R.color.bg_app, R.color.bg_app)
        lzl_tv_navigation_bar_center.text = "提示"

    }

    override fun showToast(msg: String) {

    }

    override fun error(msg: String) {

    }

    override fun onClick(v: View) {
        // btn_back starts MainActivity without finishing this screen, while the navigation arrow
        // just finishes it.
        when (v.id) {
            R.id.btn_back -> {
                startActivity(MainActivity::class.java)
            }
            R.id.lzl_iv_navigation_bar_left -> {
                finish()
            }
        }
    }

}
