/*
 * Callbacks from a document list for a long press and a check change, each passing the DocFileInfo
 * item and its position.
 */
package image.shartine.mobile.rai.component

import image.shartine.mobile.rai.core.bean.DocFileInfo

interface DocAdapterCallback {

    fun OnMyLongClick(imageInfo: DocFileInfo, position:Int )
    fun OnChecked(imageInfo: DocFileInfo, position:Int )
}
