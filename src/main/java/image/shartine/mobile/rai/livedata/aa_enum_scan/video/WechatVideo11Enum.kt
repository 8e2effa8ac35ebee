/*
 * Lists absolute directory paths, most with empty constraint arrays; the same Pictures/WeiXin
 * folder recurs under three other storage roots.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class WechatVideo11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_SHOOTING("/storage/emulated/0/Download/Weixin", arrayOf()),
    WECHAT_SHOOTING1("/storage/emulated/0/Pictures/WeiXin", arrayOf()),
    WECHAT_APPCLONE_3("/storage/emulated/0/WxFavorite/video", arrayOf()),
    /**
     * The only entry here with a constraint, a single string.
     */
    WECHAT_CACHE_1("/storage/emulated/0/Tencent/MicroMsg", arrayOf("favorite")),
    WECHAT_CACHE_2("/storage/ace-999/Pictures/WeiXin", arrayOf()),
    WECHAT_CACHE_3("/storage/emulated/999/Pictures/WeiXin", arrayOf()),
    WECHAT_CACHE_4("/storage/caf-999/Pictures/WeiXin", arrayOf()),
}
