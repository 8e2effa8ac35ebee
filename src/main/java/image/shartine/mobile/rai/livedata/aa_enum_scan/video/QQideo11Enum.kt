/*
 * Lists two absolute directory paths under /storage/emulated/0, both with empty constraint arrays.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class QQideo11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_SHOOTING("/storage/emulated/0/Tencent/QQfile_recv", arrayOf()),
    WECHAT_CACHE13("/storage/emulated/0/Pictures/QQ", arrayOf()),
}
