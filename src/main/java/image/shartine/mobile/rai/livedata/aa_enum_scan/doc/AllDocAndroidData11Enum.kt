/*
 * Four data-relative document folders, all unconstrained; the paths match ALL_AUDIO_DATA and
 * ALL_AUDIO_CACHE1 through ALL_AUDIO_CACHE3 in the audio set.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

/**
 * android/data 所有
 */
enum class AllDocAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    ALL_DOC_DOWNLOAD("/com.tencent.mm/MicroMsg/Download",arrayOf()),
    ALL_DOC_QQ_FILE("/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    WECHAT_CACHE14("/com.coloros.backuprestore",arrayOf()),                        // oppo 文件恢复
    WECHAT_CACHE15("/backups",arrayOf()),
}
