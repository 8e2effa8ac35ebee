/*
 * Enumerates storage directories to scan, each entry pairing an absolute path with constraint
 * strings; declaration order sets ordinals and values() order.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

import android.os.Environment

enum class AllImage11Enum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    ALL_DATA("/storage/emulated/0/.vivoRecycleBin", emptyArray()),
    /**
     * Read once when the enum initializes; when the root is /storage/emulated/0, this directory
     * contains ALL_DATA's path.
     */
    ALL_CACHE(Environment.getExternalStorageDirectory().absolutePath, emptyArray()),

    QQ_ZHI6("/storage/ace-999/tencent/QQ_Images", emptyArray()),
    QQ_ZHI7("/storage/emulated/999/tencent/QQ_Images", emptyArray()),
    QQ_ZHI8("/storage/caf-999/tencent/QQ_Images", emptyArray()),

    WECHAT_ZHI1("/storage/ace-999/Pictures/WeiXin", arrayOf("mmexport")),
    WECHAT_ZHI2("/storage/emulated/999/Pictures/WeiXin", arrayOf("mmexport")),
    WECHAT_ZHI3("/storage/caf-999/Pictures/WeiXin", arrayOf("mmexport")),
    WECHAT_ZHI111("/storage/emulated/Honor", emptyArray()),

}
