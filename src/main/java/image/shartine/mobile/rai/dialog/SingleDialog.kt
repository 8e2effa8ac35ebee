/*
 * Shows the dialog_single layout in an AlertDialog with a message and one agree button, whose tap
 * calls OnClickListener.determine through an OnCustomClickListener. The views and the dialog are
 * created in the constructor, so setTextColor and setCanceledOnTouchOutside can be called before
 * showView. showView displays the dialog at 80% of the screen width, and only dismiss closes it.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.OnCustomClickListener

class SingleDialog(
    var context: Context,
    private var str1: String,
    var str3: String
) {
    var alertDialog: AlertDialog? = null
    var tvTitle: TextView? = null
    var textView1: TextView? = null
    var textView3: TextView? = null
    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_single, null)
        textView1 = view.findViewById(R.id.tv_dialog_content)
        textView3 = view.findViewById(R.id.tv_btn_agree)
        tvTitle = view.findViewById(R.id.tv_title)

        // str1 is set as the message even when it is empty; the button label str3 is applied only
        // when it is not empty.
        textView1?.setText(str1)
        if (!TextUtils.isEmpty(str3)) {
            textView3?.setText(str3)
        }
        // The listener is looked up when the button is tapped, so setOnDialogClickListener may be
        // called after construction; if no listener is set, a tap is ignored.
        textView3?.setOnClickListener(object : OnCustomClickListener() {
            public override fun onCustomClick(v: View?) {
                onClickListener?.determine()
            }
        })
        builder.setView(view)
        alertDialog = builder.create()
        // A transparent window background leaves only the layout's own drawing visible.
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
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

    var flag: Boolean = true

    init {
        initView()
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun setTextColor(style: Int) {
        when (style) {
            // Style 1 colours the button with text_red_FA2222; any other value, such as 0 or 2,
            // gives it text_blue_1E90FF.
            1 -> textView3?.setTextColor(context.resources.getColor(R.color.text_red_FA2222))
            else -> textView3?.setTextColor(context.resources.getColor(R.color.text_blue_1E90FF))
        }
    }

    fun showView() {
        alertDialog?.show()
        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        val layoutParams: WindowManager.LayoutParams = alertDialog!!.window!!.attributes
        layoutParams.width = (screenWidth * 0.8).toInt()
        // Applies the stored flag again so that the outside-touch setting holds for every show.
        alertDialog?.setCanceledOnTouchOutside(flag)
        alertDialog?.window?.attributes = layoutParams
    }

    interface OnClickListener {
        fun determine()
    }

    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            textView1?.setText(title)
        }
    }
}
