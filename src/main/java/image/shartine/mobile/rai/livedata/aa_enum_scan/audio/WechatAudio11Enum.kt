/*
 * Lists three absolute shared-storage folders outside Android/data; only the MicroMsg entry
 * carries a fragment, "favorite".
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * 微信 Android 11
 */
enum class WechatAudio11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_DATA("/storage/emulated/0/WxFavorite/",arrayOf()),                 // 收藏文件
    WECHAT_CACHE1("/storage/emulated/0/Tencent/MicroMsg",arrayOf("favorite")),
    WECHAT_CACHE2("/storage/emulated/0/Download/WeiXin",arrayOf()),                  // 分享获取文件
}
