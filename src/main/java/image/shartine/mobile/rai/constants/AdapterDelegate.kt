/*
 * Receives long-press and check events for an ImageInfo at a list position.
 */
package image.shartine.mobile.rai.constants

import image.shartine.mobile.rai.core.ImageInfo

interface AdapterDelegate {

    fun OnMyLongClick(imageInfo: ImageInfo, position: Int)

    fun OnChecked(imageInfo: ImageInfo, position: Int)

}
