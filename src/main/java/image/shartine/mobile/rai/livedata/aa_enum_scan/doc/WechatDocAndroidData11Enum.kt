/*
 * One data-relative path with three fragments, the same set that WechatDocEnum spreads across its
 * entries.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * 微信 android data 文件夹下的
 */
enum class WechatDocAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_DATA("/com.tencent.mm/MicroMsg",arrayOf("Download","attachment","favorite")),
}
