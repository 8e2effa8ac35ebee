/*
 * Declares the view and presenter for a crop screen. The presenter takes a CropImageView with an
 * image path, or a PicBean for scanning and several image operations, plus upload, single-URL and
 * task create and query calls. The view receives rotation, PicBean, upload, URL, finish and task
 * results. Members with empty bodies are default no-ops, so implementers override only the ones
 * they use; the rest must be implemented.
 */
package image.shartine.mobile.rai.contract

import image.shartine.mobile.rai.base.AbstractPresenter
import image.shartine.mobile.rai.base.AbstractView
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo
import image.shartine.mobile.rai.core.bean.PicBean
import image.shartine.mobile.rai.core.bean.RotateBean
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo
import java.io.File
import me.pqpo.smartcropperlib.view.CropImageView

interface LzlCropContract {

    interface LzlCropView: AbstractView{
        fun  whirling90(rotateBean: RotateBean?)
        fun confirmView(picBean: PicBean?)
        fun baidueView(picBean: PicBean?)
        fun uploadImageCallback(lei: LeiPhotoInfo?){}
        fun startSingleResult(imageUrl: String?){}
        fun finishActivity(message:String?)
        /**
         * Receives the inquiry request alongside its response, and both may be null.
         */
        fun nwdngetTaskView(inquireTaskResponseVo: InquireTaskResponseVo?, inquireTaskRequestVo: InquireTaskRequestVo?){}
        fun nwdnCreateTaskView(createTaskResponseVo: CreateTaskResponseVo?){}
    }

    /**
     * Every PicBean operation here takes a non-null PicBean, while the matching view callbacks
     * accept null.
     */
    interface LzlCropPresenter: AbstractPresenter<LzlCropView> {
        fun pinwheel(cropImageView: CropImageView, imagePath: String?)
        fun picScan(picBean: PicBean)
        fun image_quality_enhance(picBean: PicBean)
        fun contrast_enhance(picBean: PicBean)
        fun stretch_restore(picBean: PicBean)
        fun dehaze(picBean: PicBean)
        fun picAddColor(picBean: PicBean)
        /**
         * Takes a non-null File, unlike the uploadImageFile in RevealContract, which accepts null.
         */
        fun uploadImageFile(imageFile: File){}
        fun startSingle(url:String){}
        fun createTask(createTaskRequestVo: CreateTaskRequestVo){}
        fun getTask(inquireTaskRequestVo: InquireTaskRequestVo){}
    }





}
