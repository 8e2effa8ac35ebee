/*
 * Names one received-files directory under the shared storage root, with no fragments.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * qq
 */
enum class QQAudio11Enum(val path:String,val constraint:Array<String> = arrayOf()) {

    WECHAT_CACHE("/storage/emulated/0/Tencent/QQfile_recv",arrayOf()),
}
