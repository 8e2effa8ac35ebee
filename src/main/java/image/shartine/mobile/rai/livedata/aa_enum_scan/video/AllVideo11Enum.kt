/*
 * Lists absolute directory paths, each with a string array left empty in every entry.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

import android.os.Environment

enum class AllVideo11Enum(val path: String, val constraint: Array<String> = arrayOf()) {
    ALL_DATA("/storage/emulated/0/.vivoRecycleBin", arrayOf()),
    ALL_CACHE1("/storage/emulated/0/Pictures/vivogallery/trash", arrayOf()),
    /**
     * Evaluated once, when the enum class is first initialized, so this entry keeps that storage
     * root for the life of the process.
     */
    WECHAT_LIANG(Environment.getExternalStorageDirectory().absolutePath, arrayOf()),
    WECHAT_LIANG5("/storage/ace-999/Pictures/WeiXin", arrayOf()),
    WECHAT_LIANG6("/storage/emulated/999/Pictures/WeiXin", arrayOf()),
    WECHAT_LIANG7("/storage/caf-999/Pictures/WeiXin", arrayOf()),
    WECHAT_ZHI111("/storage/emulated/Honor", arrayOf()),
}
