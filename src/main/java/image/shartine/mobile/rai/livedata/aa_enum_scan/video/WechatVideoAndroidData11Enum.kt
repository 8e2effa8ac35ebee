/*
 * Holds two slash-led path fragments without a storage root, each carrying constraint strings.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class WechatVideoAndroidData11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_DATA("/com.tencent.mm/MicroMsg", arrayOf("favorite", "attachment")),
    WECHAT_CACHE1("/com.tencent.mm/cache", arrayOf("sns")),
}
