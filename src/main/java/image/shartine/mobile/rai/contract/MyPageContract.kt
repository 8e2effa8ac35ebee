/*
 * Declares a personal page contract. The view receives events for feedback reads, login, logout,
 * user-info updates and a new app version, plus a strategy list and several numbered callbacks.
 * The presenter loads user and VIP info and exposes numbered setter calls.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView
import image.shartine.mobile.rai.component.RecoverInfoMonitor
import image.shartine.mobile.rai.core.bean.ComboItemBean
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse

interface MyPageContract {
    interface MyPageView : AbstractView {
        fun feedBackReadEvent(feedBackId: Int)
        fun loginEvent()
        fun logoutEvent()
        fun updataUserInfoEvent()
        fun appHaveNewVersionEvent()
        fun strategyList(strategyListResponseVo: StrategyListBaseResponse<ComboItemBean?>)
        fun myPageView4(text:String?)
        fun myPageView6()
        fun myPageView9()
    }

    interface MyPagePresenter : AbstractPresenter<MyPageView> {
        /**
         * Takes a RecoverInfoMonitor, the same parameter type as getUserInfo in RecoverContract.
         */
        fun getUserInfo(recoverInfoMonitor: RecoverInfoMonitor)
        fun setMyPagePresenter2()
        fun setMyPagePresenter3()
        fun setMyPagePresenter4()
        fun setMyPagePresenter5()

        fun loadVipInfo()
    }
}
