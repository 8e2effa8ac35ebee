/*
 * Each Android/data folder appears twice, under the main path and its AppClone twin; the
 * shared-storage folders Download/Weixin, WxFavorite and Tencent/MicroMsg appear once each.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * 微信
 */
enum class WechatDocEnum(val path:String,val constraint:Array<String> = arrayOf()) {
    /**
     * Download is a subfolder of the MicroMsg directory used by WECHAT_CACHE2 and WECHAT_CACHE7.
     */
    WECHAT_DATA("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download",arrayOf()),                 // 聊天文档
    WECHAT_CACHE("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg/Download",arrayOf()),                        // 文档下载
    WECHAT_CACHE1("/storage/emulated/0/Download/Weixin",arrayOf()),                  // 分享获取文档

    /**
     * The same MicroMsg directory appears again at WECHAT_CACHE7 with "favorite"; each of these
     * entries holds one fragment.
     */
    WECHAT_CACHE2("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg",arrayOf("attachment")),
    WECHAT_CACHE3("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg",arrayOf("attachment")),

    WECHAT_CACHE4("/storage/emulated/0/WxFavorite",arrayOf()),                        // 文档收藏
    WECHAT_CACHE6("/storage/emulated/0/Tencent/MicroMsg",arrayOf("favorite")),                        // 聊天文档收藏

    WECHAT_CACHE7("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg",arrayOf("favorite")),                  // 文档收藏
    WECHAT_CACHE8("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg",arrayOf("favorite")),                  // 文档收藏
}
