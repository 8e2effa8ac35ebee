/*
 * Click listener that drops any click arriving less than TIME milliseconds after the last accepted
 * one.
 */
package image.shartine.mobile.rai.base

import android.view.View

abstract class OnCustomClickListener : View.OnClickListener {
    override fun onClick(viewId: View) {
        val current = System.currentTimeMillis()
        if (current - timestamp >= TIME) {
            timestamp = current
            onCustomClick(viewId)
        }
    }

    abstract fun onCustomClick(viewId: View?)

    /**
     * Because timestamp lives in the companion, every instance shares it, so a click on one view
     * blocks clicks on all other views for 250 ms.
     */
    companion object {
        /**
         * 点击的时间间隔
         */
        const val TIME = 250

        /**
         * 上一次点击的时间
         */
        var timestamp: Long = 0
    }
}
