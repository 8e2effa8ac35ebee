/*
 * Four absolute received-files paths, each under Android/data or the storage root, and each with
 * an AppClone twin; none carries a fragment.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * qq
 */
enum class QQDocEnum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_DATA("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),                               // qq 聊天文档
    WECHAT_CACHE("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    /**
     * This path is the same as QQDoc11Enum.WECHAT_CACHE.
     */
    WECHAT_CACHE3("/storage/emulated/0/Tencent/QQfile_recv",arrayOf()),
    WECHAT_CACHE4("/storage/emulated/0/AppClone/Tencent/QQfile_recv",arrayOf()),
}
