/*
 * Declares the splash contract: the presenter requests permissions for a SplashActivity, runs a
 * delay, and fetches ad config and an access token from a client id and secret, while the view
 * gets the permission result, delay end and request errors.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView
import image.shartine.mobile.rai.ui.activity.SplashActivity

interface SplashContract {
    interface SplashView: AbstractView {
        fun setupPermission(isGranted: Boolean)
        fun delayTo1sSecondFinish()
        fun requestError()
    }

    interface SplashPresenter: AbstractPresenter<SplashView> {
        fun requestPermission(activity: SplashActivity)
        fun delayTo1sSeconds()
        fun getAdConfig()
        fun getBaiduAccessTokenInfo(client_id:String, client_secret:String)

    }
}
