/*
 * Three shared-storage document folders outside Android/data; only the MicroMsg entry carries a
 * fragment.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * 微信
 */
enum class WechatDoc11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    /**
     * Spelled "Weixin" here and "WeiXin" in the audio enums; the string is used exactly as
     * written.
     */
    WECHAT_DATA("/storage/emulated/0/Download/Weixin",arrayOf()),                 // wx 文档根目录
    WECHAT_CACHE("/storage/emulated/0/WxFavorite",arrayOf()),                        // 文档收藏
    WECHAT_CACHE2("/storage/emulated/0/Tencent/MicroMsg",arrayOf("favorite")),                        // 聊天文档收藏
}
