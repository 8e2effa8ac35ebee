/*
 * Receives each matching video, as an ImageInfo, that a scan finds.
 */
package image.shartine.mobile.rai.livedata.video

import image.shartine.mobile.rai.core.ImageInfo

interface OnVideoDataChangeListener {

    fun changeVideo(data: ImageInfo)

}
