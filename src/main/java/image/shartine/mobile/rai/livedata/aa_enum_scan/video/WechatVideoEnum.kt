/*
 * Lists absolute directories, many in pairs under /storage/emulated/0 and its AppClone subtree.
 * Several entries share one path and differ only in their single constraint string, so neither
 * path nor constraint alone identifies an entry.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class WechatVideoEnum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_DATA("/storage/emulated/0/Download/Weixin", arrayOf()),
    /**
     * This path returns in WECHAT_CACHE5 and WECHAT_CACHE9 with "favorite" and "attachment"; each
     * entry carries one constraint rather than a combined array.
     */
    WECHAT_CACHE("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg", arrayOf("video")),
    WECHAT_CACHE1("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("video")),
    WECHAT_CACHE2("/storage/emulated/0/WxFavorite/video", arrayOf()),
    WECHAT_CACHE4("/storage/emulated/0/Tencent/MicroMsg", arrayOf("favorite")),
    WECHAT_CACHE5("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite")),
    WECHAT_CACHE6("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite")),
    WECHAT_CACHE7("/storage/emulated/0/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_CACHE8("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_CACHE9("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg", arrayOf("attachment")),
    WECHAT_CACHE10("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("attachment")),
    WECHAT_CACHE11("/storage/emulated/0/Pictures/WeiXin", arrayOf()),
    WECHAT_CACHE12("/storage/emulated/0/AppClone/Pictures/WeiXin", arrayOf()),
}
