/*
 * Declares the view and presenter for an image screen. The presenter offers compression, scanning,
 * several PicBean operations, upload, a single-URL start and task creation and inquiry, and the
 * view has a callback for each kind of result. Members with empty bodies are default no-ops, so
 * implementers override only what they use.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo
import image.shartine.mobile.rai.core.bean.PicBean
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo
import java.io.File

interface RevealContract {


    interface RevealView : AbstractView {
        fun baidueView(picBean: PicBean?)
        fun compressorImageResult(compressedImageFile: File?){}
        fun uploadImageCallback(lei: LeiPhotoInfo?){}
        fun startSingleResult(imageUrl: String?){}
        fun nwdngetTaskView(inquireTaskResponseVo: InquireTaskResponseVo?, inquireTaskRequestVo: InquireTaskRequestVo?){}
        fun nwdnCreateTaskView(createTaskResponseVo: CreateTaskResponseVo?){}
    }

    interface RevealPresenter : AbstractPresenter<RevealView> {
        fun picScan(picBean: PicBean)
        /**
         * Accepts a nullable path and pairs with compressorImageResult on the view, whose File
         * argument is also nullable.
         */
        fun compressorImage(imageUrl:String?){}
        fun image_quality_enhance(picBean: PicBean)
        fun contrast_enhance(picBean: PicBean)
        fun stretch_restore(picBean: PicBean)
        fun dehaze(picBean: PicBean)
        fun picAddColor(picBean: PicBean)
        /**
         * Takes a nullable File, unlike the uploadImageFile in LzlCropContract.
         */
        fun uploadImageFile(imageFile: File?){}
        fun startSingle(url:String){}
        fun createTask(createTaskRequestVo: CreateTaskRequestVo){}
        fun getTask(inquireTaskRequestVo: InquireTaskRequestVo){}

    }
}
