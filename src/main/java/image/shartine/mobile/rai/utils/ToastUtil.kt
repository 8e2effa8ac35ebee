/*
 * Keeps one shared Toast with an inflated custom layout, built from the application instance the
 * first time the object is accessed. Each show method restyles the same text view and frame
 * background before showing it, so every call overwrites the last one's text, colour and boldness.
 * The timed variant re-shows the toast on a Timer thread every 3000 ms. A second timer cancels
 * both after the given number of milliseconds.
 */
package image.shartine.mobile.rai.utils

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import java.util.Timer
import java.util.TimerTask

object ToastUtil {
    var toast: Toast = Toast(BaseApp.instance)
    var layoutView: View?
    var textView: TextView
    var frameLayout: FrameLayout

    init {
        // 设置layout
        layoutView = LayoutInflater.from(BaseApp.instance).inflate(R.layout.layout_toast, null)
        textView = layoutView!!.findViewById<View>(R.id.tv_content) as TextView
        frameLayout = layoutView!!.findViewById<View>(R.id.fl_toast) as FrameLayout
        // LENGTH_LONG lasts only until showToastWhite or showToastBlue sets its own duration.
        // show() and the timed variant keep whatever duration was set last.
        toast.duration = Toast.LENGTH_LONG
        // 设置位置
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 500)
        toast.view = layoutView
    }

    fun showToastWhiteWithTimer(message: String, time: Int) {
        textView.setText(message)
        textView.setTextColor(Color.parseColor("#ea0109"))
        frameLayout.setBackgroundResource(R.drawable.base_shape_toast_w)
        textView.paint.isFakeBoldText = true  //加粗
        val timer = Timer()
        //设置定时任务
        timer.schedule(MyTimerTaskShow(), 0, 3000)
        Timer().schedule(MyTimerTaskCancel(timer), time.toLong())
    }

    class MyTimerTaskShow : TimerTask() {
        override fun run() {
            toast.show()
        }
    }

    class MyTimerTaskCancel(val timer: Timer) : TimerTask() {
        override fun run() {
            toast.cancel()
            timer.cancel()
        }
    }

    fun showToastWhite(message: String, duration: Int) {
        textView.text = message
        textView.setTextColor(Color.parseColor("#ea0109"))
        frameLayout.setBackgroundResource(R.drawable.base_shape_toast_w)
        textView.paint.isFakeBoldText = true
        toast.duration = duration
        toast.show()
    }

    @JvmStatic
    fun show(messageId: String) {
        textView.setTextColor(Color.parseColor("#ffffff"))
        // Bold is reset here because the white variants turn it on in the shared view.
        textView.paint.isFakeBoldText = false
        frameLayout.setBackgroundResource(R.drawable.base_shape_toast)
        textView.text = messageId
        toast.show()
    }

    fun showToastBlue(message: String, duration: Int) {
        // 设置Text
        textView.text = message
        textView.setTextColor(Color.parseColor("#ffffff"))
        frameLayout.setBackgroundResource(R.drawable.base_shape_toast)
        // Boldness is not reset, so text stays bold after a white variant.
        toast.duration = duration
        toast.show()
    }
}
