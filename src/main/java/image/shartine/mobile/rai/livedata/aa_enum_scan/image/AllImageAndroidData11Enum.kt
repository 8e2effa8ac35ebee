/*
 * Paths here start below an Android/data root: "/storage/emulated/0/Android/data" plus
 * WECHAT_DATA's path equals AllImageEnum.ALL_CACHE, so each entry needs that prefix first.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

//Android/data/图片路径
enum class AllImageAndroidData11Enum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {






    WECHAT_DATA("/com.vivo.gallery/files/internal/.vivoRecycleBin", emptyArray()),
    WECHAT_APPCLONE_18("/com.android.camera", emptyArray()),
    WECHAT_APPCLONE_19("/com.android.notes", emptyArray()),
    WECHAT_APPCLONE_20("/com.vivo.browser", emptyArray()),
    WECHAT_APPCLONE_22("/backups", emptyArray()),

}
