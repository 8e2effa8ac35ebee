/*
 * Base activity that runs a fixed setup in onCreate and then hands control to subclasses through
 * getView, init and setData, in that order. It also keeps the shared ActivityCollector in step
 * with its lifecycle.
 */
package image.shartine.mobile.rai.base

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import image.shartine.mobile.rai.app.ScreenUtil
import image.shartine.mobile.rai.component.ActivityCollector

abstract class AbstractActivity : AppCompatActivity() {
    lateinit var mActivity: AbstractActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        ScreenUtil.seCustomDensity(this, application)
        setContentView(getView())
        mActivity = this
        ActivityCollector.get().add(this)
        init()
        setData()
    }

    abstract fun init()

    abstract fun getView(): Int

    abstract fun setData()

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.get().remove(this)
    }
}
