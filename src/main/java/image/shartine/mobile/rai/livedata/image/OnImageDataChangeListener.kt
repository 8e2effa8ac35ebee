/*
 * Receives each image a scan finds, as an ImageInfo.
 */
package image.shartine.mobile.rai.livedata.image

import image.shartine.mobile.rai.core.ImageInfo

/**
 * 监听文件数据变化
 */
interface OnImageDataChangeListener {
    fun changeImage(data: ImageInfo)
}
