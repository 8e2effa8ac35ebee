/*
 * Pairs a view that is told whether the user is a VIP with a presenter that gets user info through
 * a RecoverInfoMonitor.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView
import image.shartine.mobile.rai.component.RecoverInfoMonitor

interface RecoverContract {
    interface RecoverView : AbstractView {
        fun setUserInfoView(isVip: Boolean)
    }

    interface RecoverPresenter : AbstractPresenter<RecoverView> {
        fun getUserInfo(recoverInfoMonitor: RecoverInfoMonitor)
    }
}
