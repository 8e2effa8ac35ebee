/*
 * Has the same shape as HomeContract under other names: the presenter is asked for storage
 * permission with a position and a FragmentActivity, and the view gets a grant flag and position.
 */
package image.shartine.mobile.rai.contract

import androidx.fragment.app.FragmentActivity
import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface TestContract {
    interface SelectPhotoView : AbstractView {
        fun setStoragePermission(isGranted: Boolean, position: Int)
    }

    interface SelectPhotoPresenter : AbstractPresenter<SelectPhotoView> {
        fun requestStoragePermission(position: Int, activity: FragmentActivity)
    }
}
