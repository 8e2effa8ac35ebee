/*
 * Names one received-files directory under the storage root, with no fragments.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * qq
 */
enum class QQDoc11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_CACHE("/storage/emulated/0/Tencent/QQfile_recv",arrayOf()),
}
