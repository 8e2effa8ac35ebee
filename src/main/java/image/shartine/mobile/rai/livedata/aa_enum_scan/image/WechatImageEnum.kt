/*
 * Enumerates absolute WeChat image directories under /storage/emulated/0, including
 * Android/data/com.tencent.mm folders and their AppClone twins; many entries carry constraint
 * strings. Declaration order fixes ordinals.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

import image.shartine.mobile.rai.constants.FileFormat

//微信图片路径
enum class WechatImageEnum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    //    拍摄
    WECHAT_SHOOTING("/storage/emulated/0/Pictures/WeiXin", arrayOf("wx_camera_","mmexport")),
    //    下载
    WECHAT_DOWNLOAD("/storage/emulated/0/Download/Weixin", emptyArray()),
    //    聊天记录图片
    WECHAT_CACHE_2("/storage/emulated/0/Tencent/MicroMsg", arrayOf("image2", "favorite")),
    /**
     * Uses the same FileFormat.docSuffix constraint as WechatImage11Enum.WECHAT_CACHE_4, read when
     * this enum initializes.
     */
    WECHAT_CACHE_4("/storage/emulated/0/Tencent/MicroMsg/WeiXin", FileFormat.docSuffix),
    //    微信收藏微信图片
    WECHAT_FAVORITE_1("/storage/emulated/0/WxFavorite/picture", emptyArray()),
    /**
     * Paired with WECHAT_FAVORITE_5 under AppClone; it matches
     * WechatImageAndroidData11Enum.WECHAT_DATA once the Android/data prefix is added.
     */
    WECHAT_FAVORITE_4("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite","record","image2","attachment","video")),
    WECHAT_FAVORITE_5("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite","record","image2","attachment","video")),
    //    朋友圈
    WECHAT_FRIENDS_1("/storage/emulated/0/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_FRIENDS_2("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_FRIENDS_3("/storage/emulated/0/AppClone/Pictures/WeiXin", emptyArray()),
}
