/*
 * Lists six absolute paths in three pairs, each a main storage path and its AppClone twin; the
 * mobileQQ pair carries "ptt", and the received-files pairs carry nothing.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * qq
 */
enum class QQAudioEnum(val path:String,val constraint:Array<String> = arrayOf()) {
    WECHAT_DATA("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/mobileQQ",arrayOf("ptt")),
    WECHAT_CACHE("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/mobileQQ",arrayOf("ptt")),

    WECHAT_CACHE1("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    WECHAT_CACHE2("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    /**
     * This last pair sits directly under the storage root rather than under Android/data.
     */
    WECHAT_CACHE5("/storage/emulated/0/Tencent/QQfile_recv",arrayOf()),
    WECHAT_CACHE6("/storage/emulated/0/AppClone/Tencent/QQfile_recv",arrayOf()),
}
