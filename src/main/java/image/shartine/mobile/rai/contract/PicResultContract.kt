/*
 * Declares a result view that takes a result URL and a source URL, both nullable, with a presenter
 * that adds no methods of its own.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface PicResultContract {

    interface PicResultView : AbstractView{
        fun setPicResultView1(picPrepareResultUrl:String?)
        fun setPicResultView2(picPrepareUrl:String?)
        fun setPicResultView3()
    }

    interface PicResultPresenter : AbstractPresenter<PicResultView>{

    }
}
