/*
 * Holds slash-led path fragments without a storage root, unlike the absolute paths in sibling
 * enums; every constraint array here is empty.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class AllVideoAndroidData11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    WECHAT_CACHE("/com.vivo.gallery/files/internal/.vivoRecycleBin", arrayOf()),
    WECHAT_APPCLONE_18("/com.android.camera", arrayOf()),
    WECHAT_APPCLONE_19("/com.android.notes", arrayOf()),
    WECHAT_APPCLONE_20("/com.vivo.browser", arrayOf()),
    WECHAT_APPCLONE_21("/com.coloros.backuprestore", arrayOf()),
    WECHAT_APPCLONE_22("/backups", arrayOf()),
}
