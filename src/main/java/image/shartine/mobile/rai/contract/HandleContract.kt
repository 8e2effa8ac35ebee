/*
 * Pairs a view that can show a text message and report success or failure with a presenter, bound
 * to that view, that requests permissions for an activity.
 */
package image.shartine.mobile.rai.contract

import androidx.appcompat.app.AppCompatActivity
import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface HandleContract {
    interface HandleView : AbstractView {
        fun toastMsg(msg:String?)

        fun applySucceed()

        fun applyFail()


    }

    interface HandlePresenter : AbstractPresenter<HandleView> {
        fun setRequestPermission(activity:AppCompatActivity)
    }
}
