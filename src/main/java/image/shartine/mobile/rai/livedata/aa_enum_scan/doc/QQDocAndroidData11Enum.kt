/*
 * One data-relative received-files path, unconstrained, matching QQ_AUDIO_CACHE in the audio set.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * qq
 */
enum class QQDocAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    QQ_DOC_DATA("/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
}
