/*
 * Builds an AlertDialog from the dialog_recover layout that shows a message with cancel and agree
 * buttons, and reports taps through OnClickListener. The constructor inflates the views and
 * creates the dialog at once, so every setter acts on a dialog that already exists. Taps only call
 * determine or cancel and do not close the dialog; the caller closes it with dismiss. showView
 * shows the dialog at 80% of the screen width and applies the stored outside-touch setting again.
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

class RecoverDialog(
    var context: Context,
    var content: String,
    var cancelStr: String,
    var agreeStr: String,
) {
    var alertDialog: AlertDialog? = null
    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvAgree: TextView
    var tvTitle: TextView? = null
    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_recover, null)
        tvContent = view.findViewById(R.id.tv_dialog_content)
        tvCancel = view.findViewById(R.id.tv_btn_cancel)
        tvAgree = view.findViewById(R.id.tv_btn_agree)
        tvTitle = view.findViewById(R.id.tv_title)
        this.tvContent.text = content
        // An empty label keeps the button text that the layout sets.
        if (!TextUtils.isEmpty(cancelStr)) {
            this.tvCancel.text = cancelStr
        }
        if (!TextUtils.isEmpty(agreeStr)) {
            this.tvAgree.text = agreeStr
        }
        // onClickListener is read when the button is tapped, so a listener set after construction
        // still works; while it is null a tap does nothing.
        tvAgree.setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(view: View?) {
                onClickListener?.determine()
            }
        })
        tvCancel.setOnClickListener(object : OnCustomClickListener() {
            override fun onCustomClick(view: View?) {
                onClickListener?.cancel()
            }
        })
        builder.setView(view)
        alertDialog = builder.create()
        // A transparent window background lets only the layout's own background show around the
        // content.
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
     * Kept so that showView can apply the outside-touch setting again on each show; setCancelable
     * is not kept and acts only on the dialog directly.
     */
    private var flag: Boolean = true

    init {
        initView()
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun setTextColor(style: Int) {
        when (style) {
            1 -> this.tvAgree.setTextColor(context.resources.getColor(R.color.text_red_FA2222))
            else -> this.tvAgree.setTextColor(context.resources.getColor(R.color.text_blue_1E90FF))
        }
    }

    fun showView() {
        alertDialog?.show()
        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        val layoutParams: WindowManager.LayoutParams = alertDialog!!.window!!.attributes
        // The result is truncated to an int: a 1080-pixel screen gives 864, and a 1081-pixel
        // screen gives 864.8, which also becomes 864.
        layoutParams.width = (screenWidth * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(flag)
        // Writing the attributes back is what applies the changed width to the window.
        alertDialog?.window?.attributes = layoutParams
    }

    interface OnClickListener {
        fun determine()
        fun cancel()
    }

    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            tvContent.text = title
        }
    }
}
