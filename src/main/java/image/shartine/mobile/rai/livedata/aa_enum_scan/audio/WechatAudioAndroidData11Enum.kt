/*
 * One data-relative path whose three fragments are the same set that WechatAudioEnum gives its
 * Android/data entries.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * 微信 android data 文件夹下的
 */
enum class WechatAudioAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_DATA("/com.tencent.mm/MicroMsg",arrayOf("msg_","favorite","attachment")),               // 聊天音频
}
