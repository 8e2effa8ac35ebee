/*
 * Wraps an AlertDialog built from the dia_audition layout, whose two buttons pass taps on to an
 * OnClickListener set by the caller. The dialog is created once in the constructor. Callers
 * configure it and then call showView, which sizes the window. The listener is looked up at tap
 * time, so one set after construction still receives clicks.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R

class AuditionDialog {
    var alertDialog: AlertDialog? = null
    var context: Context
    var textView1: TextView? = null
    var cancelTv: TextView? = null
    var sureTV: TextView? = null
    /**
     * Kept so showView can apply it again after show(). The default of true lets a touch outside
     * the dialog close it.
     */
    var flag = true

    interface OnClickListener {
        fun determine()
        fun cancel()
    }

    constructor(context: Context) {
        this.context = context
        initView()
    }

    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dia_audition, null)
        cancelTv = view.findViewById(R.id.tv_dialog_left_btn)
        sureTV = view.findViewById(R.id.tv_dialog_right_btn)
        // These lambdas read onClickListener when a button is tapped, not when they are created,
        // so it may still be null here. With no listener a tap does nothing and the dialog stays
        // open.
        sureTV?.setOnClickListener(View.OnClickListener { onClickListener?.determine() })
        cancelTv?.setOnClickListener(View.OnClickListener {  onClickListener?.cancel() })
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    var onClickListener: OnClickListener? = null

    fun setCanceledOnTouchOutside(flag: Boolean) {
        this.flag = flag
        alertDialog?.setCanceledOnTouchOutside(flag)
    }

    open fun setOnDialogClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    open fun setCancelable(flag: Boolean) {
        alertDialog?.setCancelable(flag)
    }

    open fun dismiss() {
        alertDialog?.dismiss()
    }

    open fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            textView1?.text = title
        }
    }


    /**
     * The window width is set after show(). On a screen 1080 px wide it becomes (1080 *
     * 0.8).toInt() = 864 px.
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
