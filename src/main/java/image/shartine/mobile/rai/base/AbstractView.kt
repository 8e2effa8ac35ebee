/*
 * Calls a presenter can make on its screen: paired show and dismiss dialogs, toasts, errors, login
 * navigation, and the host activity, which may be null.
 */
package image.shartine.mobile.rai.base

import androidx.fragment.app.FragmentActivity

interface AbstractView {
    fun showWheelProgressDialog(type: Int, msg: String)

    fun dismissWheelProgressDialog()

    fun showToast(msg: String)

    fun showStartQMUITipDialog()

    fun dismissStartQMUITipDialog()

    fun showNotCancelQMUITipDialog()

    fun dismissNotCancelQMUITipDialog()

    fun error(msg: String)

    fun toLoginPage()


    fun getMyActivity(): FragmentActivity?
}
