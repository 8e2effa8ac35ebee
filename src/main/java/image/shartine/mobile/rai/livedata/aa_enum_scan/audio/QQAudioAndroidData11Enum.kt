/*
 * Two paths relative to a data folder; only QQ_AUDIO_DATA carries a fragment, "ptt".
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * qq android data 文件夹下的
 */
enum class QQAudioAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    QQ_AUDIO_DATA("/com.tencent.mobileqq/Tencent/MobileQQ",arrayOf("ptt")),               // 聊天音频
    QQ_AUDIO_CACHE("/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
}
