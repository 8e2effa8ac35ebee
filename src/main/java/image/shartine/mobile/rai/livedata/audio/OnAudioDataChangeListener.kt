/*
 * Callback that receives each found audio item as one ImageInfo.
 */
package image.shartine.mobile.rai.livedata.audio

import image.shartine.mobile.rai.core.ImageInfo

/**
 * 音频信息数据变换监听器
 */
interface OnAudioDataChangeListener {
    fun changeAudio(data: ImageInfo)
}
