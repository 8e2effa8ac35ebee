/*
 * Shows a consent dialog with agree and cancel buttons that call a PrivacyDialogOnClick. Its text
 * holds two tappable links: one opens the user agreement and the other the privacy details, both
 * through OtherUtil. The host context must be a BaseActivity, because the link handlers start
 * screens from it. The view and spans are built once in the constructor. Callers set the listener
 * and options, then call showDialog.
 */
package image.shartine.mobile.rai.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.OnCustomClickListener
import image.shartine.mobile.rai.utils.OtherUtil

public class PrivacyDialog {
    var alertDialog: AlertDialog? = null
    var context: Context
    /**
     * Remembered so showDialog can apply it again after show().
     */
    private var isCanceledOnTouchOutside = true
    var baseActivity: BaseActivity<*>;

    interface PrivacyDialogOnClick {
        fun agree()
        fun cancel()
    }

    constructor(context: Context) {
        this.context = context;
        // Throws ClassCastException when the context is not a BaseActivity, so this dialog can
        // only be built from such an activity.
        this.baseActivity = context as BaseActivity<*>
        initView()
    }

    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        // Fails with a NullPointerException if dialog_privacy has no tv_content view.
        setTextView((view.findViewById(R.id.tv_content) as TextView?)!!)
        view.findViewById<View>(R.id.tv_btn_cancel)
                .setOnClickListener(object : OnCustomClickListener() {
                    override fun onCustomClick(view: View?) {
                        privacyDialogOnClick?.cancel()
                    }
                })
        view.findViewById<View>(R.id.tv_btn_agree).setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(view: View?) {
                privacyDialogOnClick?.agree()
            }
        })
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    var privacyDialogOnClick: PrivacyDialogOnClick? = null

    open fun setmOnDialogClickListener(onDialogClickListener: PrivacyDialogOnClick?) {
        privacyDialogOnClick = onDialogClickListener
    }

    private fun setTextView(textView: TextView) {
        val spannableString = SpannableStringBuilder()
        spannableString.append("在使用本产品之前，请您阅读本产品相关的《用户协议》和《隐私政策》，点击“同意”表示您已经完全清楚并接受各条款。")
        // Span offsets are char indices into the fixed sentence, with the end excluded. 19 to 25
        // covers the six chars 《用户协议》 and 26 to 32 covers 《隐私政策》, so any edit to the sentence must
        // move these numbers.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                OtherUtil.startRegisterProtocol(baseActivity as Activity)
            }
        }, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                OtherUtil.startPrivacyDetail(baseActivity as Activity)
            }
        }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
        // Both links get the same colour span over the same ranges as their click spans.
        val redSpan = ForegroundColorSpan(Color.parseColor("#0000FF"))
        val yellowSpan = ForegroundColorSpan(Color.parseColor("#0000FF"))
        spannableString.setSpan(redSpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(yellowSpan, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannableString
    }

    open fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        isCanceledOnTouchOutside = canceledOnTouchOutside
        alertDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    /**
     * The width is 80% of the screen width, so a screen 720 px wide gives 576 px. The stored
     * outside-touch setting is applied again after show().
     */
    open fun showDialog() {
        alertDialog?.show()
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        val p = alertDialog!!.window!!.attributes
        p.width = (width * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        alertDialog?.window?.attributes = p
    }

    open fun setCancelable(flag: Boolean) {
        alertDialog?.setCancelable(flag)
    }

    open fun dismiss() {
        alertDialog?.dismiss()
    }

}
