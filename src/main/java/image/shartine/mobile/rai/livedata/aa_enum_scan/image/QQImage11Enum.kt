/*
 * Lists QQ image directories: four under /storage/emulated/0, and the tencent/QQ_Images subpath
 * under three roots (ace-999, emulated/999, caf-999); no entry sets a constraint.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

enum class QQImage11Enum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    WECHAT_APPCLONE_2("/storage/emulated/0/Tencent/QQ_Images", emptyArray()),
    WECHAT_DOWNLOAD("/storage/emulated/0/Tencent/QQfile_recv", emptyArray()),

    WECHAT_CACHE_1("/storage/emulated/0/Pictures/QQ", emptyArray()),
    WECHAT_CACHE_2("/storage/emulated/0/tencent/MobileQQ/photo", emptyArray()),



    /**
     * These three entries differ only in their storage root.
     */
    WECHAT_APPCLONE_13("/storage/ace-999/tencent/QQ_Images", emptyArray()),
    WECHAT_APPCLONE_14("/storage/emulated/999/tencent/QQ_Images", emptyArray()),
    WECHAT_APPCLONE_15("/storage/caf-999/tencent/QQ_Images", emptyArray()),







}
