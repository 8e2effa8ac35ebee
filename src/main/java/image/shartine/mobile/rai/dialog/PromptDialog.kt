/*
 * Builds a two-button confirm dialog from dialog_base that shows a message. The right button calls
 * determine and the left calls cancel on an OnClickListener. Text is fixed in the constructor, and
 * setTitle and setTextColor can change the message and the right button afterwards. Callers then
 * call showView, which applies the outside-touch setting and sizes the window.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.OnCustomClickListener

class PromptDialog {
    var alertDialog: AlertDialog? = null
    var context: Context
    private  var str1: String
    var str2: String
    var str3: String

    var textView1: TextView? = null
    var textView2: TextView? = null
    var textView3: TextView? = null
    var flag = true

    interface OnClickListener {
        fun determine()
        fun cancel()
    }

    /**
     * Arguments map in this order: str1 is the message, str3 the left button text and str2 the
     * right button text. An empty str3 or str2 keeps the layout's own button text.
     */
    constructor(context: Context, str1: String, str3: String, str2: String) {
        this.context = context
        this.str2 = str2
        this.str1 = str1
        this.str3 = str3
        initView()
    }



    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null)
        textView1 = view.findViewById(R.id.tv_dialog_content)
        textView2 = view.findViewById(R.id.tv_dialog_left_btn)
        textView3 = view.findViewById(R.id.tv_dialog_right_btn)
        textView1?.text = str1
        if (!TextUtils.isEmpty(str3)) {
            textView2?.text = str3
        }
        if (!TextUtils.isEmpty(str2)) {
            textView3?.text = str2
        }

        // Neither button closes the dialog itself, so the listener must call dismiss when needed.
        // A null listener makes taps do nothing.
        textView3?.setOnClickListener(object  : OnCustomClickListener() {
            override fun onCustomClick(v: View?){
                onClickListener?.determine()
            }
        })

        textView2?.setOnClickListener(object  : OnCustomClickListener() {
            override fun onCustomClick(v: View?){
                onClickListener?.cancel()
            }
        })

        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(R.drawable.album_abc_spinner_white)
    }

    var onClickListener: OnClickListener? = null

    fun setCanceledOnTouchOutside(flag: Boolean) {
        this.flag = flag
        alertDialog?.setCanceledOnTouchOutside(flag)
    }

    fun setOnDialogClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setCancelable(flag: Boolean) {
        alertDialog?.setCancelable(flag)
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    /**
     * Null or empty titles are ignored and the current message stays.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            textView1?.text = title
        }
    }

    /**
     * @param type 1 时右侧按钮为红色，否则为蓝色
     */
    fun setTextColor(type: Int) {
        if (type == 1) {
            textView3?.setTextColor(context.resources.getColor(R.color.text_red_FA2222))
        } else {
            textView3?.setTextColor(context.resources.getColor(R.color.text_blue_1E90FF))
        }
    }

    /**
     * After show(), the width is set to 80% of the screen, so 1440 px becomes 1152 px. The stored
     * flag is then applied again.
     */
    fun showView() {
        alertDialog?.show()
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        val p = alertDialog!!.window!!.attributes
        p.width = (width * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(flag)
        alertDialog?.window?.attributes = p
    }
}
