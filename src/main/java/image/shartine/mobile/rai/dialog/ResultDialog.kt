/*
 * Shows the dialog_result layout in an AlertDialog with one agree button, whose tap calls
 * OnClickListener.determine. The dialog is built in the constructor and closes only through
 * dismiss. showView displays it at 80% of the screen width and applies the stored outside-touch
 * flag.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R

class ResultDialog(private val mContext: Context, private var content: String) {
    private var alertDialog: AlertDialog? = null
    private var flag = true

    init {
        initView()
    }

    private fun initView() {
        val builder = AlertDialog.Builder(mContext)
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.dialog_result, null)
        // With empty content, the title keeps the text from the layout.
        if (content.isNotEmpty()) {
            val textView: TextView = view.findViewById(R.id.tv_title)
            textView.text = content
        }
        val textView3: View = view.findViewById(R.id.tv_btn_agree)
        textView3.setOnClickListener { onClickListener?.determine() }
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * This is declared below the init block, but the click lambda reads it only when tapped, so
     * the listener set later is the one that gets called.
     */
    private var onClickListener: OnClickListener? = null

    fun setCanceledOnTouchOutside(flag: Boolean) {
        alertDialog?.setCanceledOnTouchOutside(flag)
        this.flag = flag
    }

    fun setOnDialogClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun showView() {
        alertDialog?.show()
        val screenWidth: Int = mContext.resources.displayMetrics.widthPixels
        // Because of the safe calls, a dialog without a window is shown at its default width and
        // no error is thrown.
        val layoutParams: WindowManager.LayoutParams? = alertDialog?.window?.attributes
        if (layoutParams != null) {
            layoutParams.width = (screenWidth * 0.8).toInt()
        }
        alertDialog?.setCanceledOnTouchOutside(flag)
        alertDialog?.window?.attributes = layoutParams
    }

    interface OnClickListener {
        fun determine()
    }
}
