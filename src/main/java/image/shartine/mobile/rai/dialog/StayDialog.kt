/*
 * Builds a custom AlertDialog once, at construction, from a layout with two partly highlighted
 * text views and cancel, agree and close buttons, and forwards each button tap to the registered
 * StayDialogOnClick. The listener is read only when a button is tapped, so it may be set after
 * construction. showDialog then shows the window, widens it to 80% of the screen width and
 * reapplies the cached touch-outside setting.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.OnCustomClickListener

class StayDialog(// 上下文
    var context: Context
) {
    /**
     * Assigned in initView during construction, so it is non-null once the constructor returns;
     * showDialog's non-null assertions rely on this.
     */
    var alertDialog: AlertDialog? = null
    //点击事件
    var privacyDialogOnClick: StayDialogOnClick? = null
    /**
     * Cached so that showDialog can reapply it on every show.
     */
    private var isCanceledOnTouchOutside = true

    init {
        initView()
    }

    private fun initView() {
        //实例化Dialog
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_stay, null)
        //部分文字高亮
        setTextView(view.findViewById(R.id.tishi_tv1))
        setTextView(view.findViewById(R.id.tishi_tv2))

        // Each handler reads privacyDialogOnClick at tap time, so a tap before any listener is set
        // does nothing.
        view.findViewById<View>(image.shartine.mobile.R.id.tv_btn_cancel).setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(v: View?) {
                privacyDialogOnClick?.cancel()
            }
        })
        view.findViewById<View>(R.id.tv_btn_agree).setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(v: View?) {
                privacyDialogOnClick?.agree()
            }
        })
        view.findViewById<View>(R.id.close).setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(v: View?) {
                privacyDialogOnClick?.close()
            }
        })

        builder.setView(view)
        alertDialog = builder.create()
        // With a transparent window background, only the inflated layout's own drawing is visible.
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /*
    * 设置字不同颜色
    * */
    private fun setTextView(textView: TextView) {
        // Characters 6 up to 15 of the existing text (nine characters) get styled, so the text
        // must be at least 15 characters long or setSpan throws IndexOutOfBoundsException.
        val ssb = SpannableStringBuilder()
        ssb.append(textView.text)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = ssb
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#fffa2121")), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes touches on the text to the ClickableSpans, which otherwise
        // never receive clicks.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = ssb
    }

    /**
     * 点击监听
     */
    fun setOnDialogClickListener(onClickListener: StayDialogOnClick?) {
        privacyDialogOnClick = onClickListener
    }

    interface StayDialogOnClick {
        fun cancel() //取消
        fun agree() //同意
        fun close() //关闭
    }

    /**
     * true:触摸外部，dialog消失
     * false:触摸外部，dialog不消失
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        isCanceledOnTouchOutside = canceledOnTouchOutside
        alertDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    /**
     * 展示
     */
    fun showDialog() {
        alertDialog?.show()
        //宽度设为屏幕宽度的80%
        val density = context.getResources().getDisplayMetrics().widthPixels
        val params = alertDialog!!.window!!.attributes
        // Example: a widthPixels of 1080 gives 1080 × 0.80 = 864, truncated toward zero by toInt.
        params.width = (density * 0.80).toInt()
        alertDialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        alertDialog?.window?.setAttributes(params)
    }

    /**
     * 设置false后点击空白处和后退不消失
     */
    fun setCancelable(b: Boolean) {
        alertDialog?.setCancelable(b)
    }

    /**
     * 消失
     */
    fun dismiss() {
        alertDialog?.dismiss()
    }
}
