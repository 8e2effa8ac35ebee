/*
 * Holds four slash-led path fragments, all under the same first segment, with no storage root and
 * empty constraint arrays throughout.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class QQVideoAndroidData11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_DATA("/com.tencent.mobileqq/files/ae/camera/capture", arrayOf()),
    WECHAT_CACHE("/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo", arrayOf()),
    WECHAT_CACHE1("/com.tencent.mobileqq/Tencent/shortvideo", arrayOf()),
    WECHAT_CACHE2("/com.tencent.mobileqq/Tencent/QQfile_recv", arrayOf()),
}
