/*
 * Declares a preview view that takes result and source URLs and a Bitmap, with a presenter whose
 * urlToBitmap takes a URL; the view's Bitmap argument is nullable.
 */
package image.shartine.mobile.rai.contract

import android.graphics.Bitmap
import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView

interface RepairResultPreviewContract {
    interface RepairResultPreviewView : AbstractView{
        fun setPicResultPreviewView1(picResultUrl:String?)
        fun setPicResultPreviewView2(picPrepareUrl:String?)
        fun urlToBitmapView(bitmap: Bitmap?)

    }

    interface RepairResultPreviewPresenter : AbstractPresenter<RepairResultPreviewView> {
        fun urlToBitmap(url:String)
    }
}
