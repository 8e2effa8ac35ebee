/*
 * Builds a one-button AlertDialog at construction, fills its content view with a fixed prompt, and
 * forwards taps on the agree button to the registered OnClickListener's determine. showView
 * displays it at 80% of the screen width and reapplies the cached flag for dismissing on outside
 * touches.
 */
package image.shartine.mobile.rai.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import image.shartine.mobile.rai.R

class VipPromptDialog(// 上下文
    var context: Context
) {
    var alertDialog: AlertDialog? = null
    /**
     * Both lateinit fields are assigned in initView, which init runs, so they are set before any
     * other method can be called.
     */
    private lateinit var tvContent: TextView
    private lateinit var tvAgree: TextView
    var flag: Boolean = true //是否点击空白区域消失

    //点击事件
    var onClickListener: OnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        //实例化Dialog
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_vip_prompt, null)
        tvContent = view.findViewById(R.id.tv_dialog_content)
        val content = "本产品提供了免费扫描、免费预览功能\n即先让您看到恢复效果，满意后再恢复\n请先去使用功能，确认好扫描结果以及\n清晰度是否满足您的需求，再开通会员"
        tvContent.text = content
        tvAgree = view.findViewById(R.id.tv_btn_agree)
        // The listener is read at tap time. With none set, the tap does nothing, and nothing here
        // dismisses the dialog.
        tvAgree.setOnClickListener(View.OnClickListener { v: View? -> onClickListener?.determine() })
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * 设置是否可点击空白弹框消失
     */
    fun setCanceledOnTouchOutside(flag: Boolean) {
        this.flag = flag
        alertDialog?.setCanceledOnTouchOutside(flag)
    }

    /*
    * 点击监听
    * */
    fun setOnDialogClickListener(activityOnClickListener: OnClickListener?) {
        onClickListener = activityOnClickListener
    }

    interface OnClickListener {
        //确定
        fun determine()
    }

    /**
     * dialog是否可以消失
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

    /**
     * 展示
     */
    fun showView() {
        alertDialog?.show()
        //宽度设为屏幕宽度的80%
        val density = context.getResources().getDisplayMetrics().widthPixels
        // This assertion holds because initView always creates alertDialog. The width follows the
        // same 80% rule, so 720 pixels gives 576.
        val params = alertDialog!!.window!!.attributes
        params.width = (density * 0.80).toInt()
        alertDialog?.setCanceledOnTouchOutside(flag)
        alertDialog?.window?.setAttributes(params)
    }
}
