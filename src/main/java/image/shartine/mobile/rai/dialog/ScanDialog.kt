/*
 * Shows the dialog_scaning layout in an AlertDialog with two fixed lines of notice text and one
 * button, whose tap calls OnClickListener.determine. Everything is built in the constructor. The
 * caller sets a listener, calls showView to display the dialog at 80% of the screen width, and
 * closes it with dismiss.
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

class ScanDialog(var context: Context, var str3: String) {
    var alertDialog: AlertDialog? = null
    var tvTitle: TextView? = null
    var textView3: TextView? = null
    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_scaning, null)
        textView3 = view.findViewById(R.id.tv_btn_agree)
        tvTitle = view.findViewById(R.id.tv_title)
        val title2: TextView = view.findViewById(R.id.tv_title2)
        val title3: TextView = view.findViewById(R.id.tv_title3)
        // These two lines are fixed here and replace any text the layout holds for tv_title2 and
        // tv_title3.
        title2.text = "请先预览扫描结果，预览效果"
        title3.text = "即为导出效果，请满意后再导出。"
        // str3 labels the button only when it is not empty.
        if (!TextUtils.isEmpty(str3)) {
            this.textView3?.text = str3
        }
        textView3?.setOnClickListener { onClickListener?.determine() }
        builder.setView(view)
        alertDialog = builder.create()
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

    /**
     * Starts as true; showView passes it to setCanceledOnTouchOutside on every show, so the last
     * value set is the one that applies.
     */
    var flag: Boolean = true

    init {
        initView()
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun showView() {
        alertDialog?.show()
        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        val layoutParams: WindowManager.LayoutParams = alertDialog!!.window!!.attributes
        // For example, a 720-pixel-wide screen gives a dialog 576 pixels wide.
        layoutParams.width = (screenWidth * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(flag)
        alertDialog?.window?.attributes = layoutParams
    }

    interface OnClickListener {
        fun determine()
    }
}
