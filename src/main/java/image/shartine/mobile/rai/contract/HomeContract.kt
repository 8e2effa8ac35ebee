/*
 * Pairs a home-page view with its presenter: the presenter is asked for storage permission with a
 * list position and an activity, and the view takes a grant flag plus a position.
 */
package image.shartine.mobile.rai.contract

import androidx.fragment.app.FragmentActivity
import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface HomeContract {
    interface HomePageView : AbstractView{
        fun setStoragePermission(isGranted: Boolean, position: Int)
    }

    interface HomePagePresenter : AbstractPresenter<HomePageView> {
        fun requestStoragePermission(position: Int, activity: FragmentActivity)
    }
}
