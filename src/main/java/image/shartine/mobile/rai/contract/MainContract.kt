/*
 * Pairs a main view that can be told to log in again with a presenter that fetches user info.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface MainContract {
    interface MainView: AbstractView{
        fun reLoginView()
    }

    interface MainPresenter: AbstractPresenter<MainView>{
        fun getUserInfo()
    }
}
