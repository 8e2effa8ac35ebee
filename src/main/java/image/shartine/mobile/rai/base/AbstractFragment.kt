/*
 * Base fragment whose onCreateView inflates the layout named by getViewId without attaching it to
 * the container. It then passes the root to onCreateViewAfter, which does nothing unless
 * overridden.
 */
package image.shartine.mobile.rai.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class AbstractFragment : Fragment() {
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = layoutInflater.inflate(getViewId(), container, false)
        onCreateViewAfter(rootView)
        return rootView
    }

    open fun onCreateViewAfter(rootView: View) {
    }

    abstract fun init()

    abstract fun getViewId(): Int
}
