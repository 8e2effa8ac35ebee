/*
 * Combines shared-storage folders with the Android/data MicroMsg folder and its AppClone twin;
 * that pair repeats the same three fragments.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * 微信
 */
enum class WechatAudioEnum(val path:String,val constraint:Array<String> = arrayOf()) {
    /**
     * The trailing slash is part of this path string.
     */
    WECHAT_CACHE1("/storage/emulated/0/WxFavorite/",arrayOf()),                 // 收藏文件
    WECHAT_CACHE3("/storage/emulated/0/Tencent/MicroMsg",arrayOf("favorite")),
    WECHAT_CACHE4("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg",arrayOf("favorite","attachment","msg_")),
    WECHAT_CACHE5("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg",arrayOf("favorite","attachment","msg_")),
    WECHAT_CACHE8("/storage/emulated/0/Download/WeiXin",arrayOf()),
}
