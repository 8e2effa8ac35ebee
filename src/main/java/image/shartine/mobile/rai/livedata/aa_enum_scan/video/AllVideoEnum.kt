/*
 * Collects absolute directory paths across several app and trash locations into one list, each
 * paired with a string array that is empty except for two entries. Most paths sit under
 * /storage/emulated/0, many under its AppClone subtree, while one entry takes the external storage
 * root when the class initializes.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

import android.os.Environment

enum class AllVideoEnum(val path: String, val constraint: Array<String> = arrayOf()) {
    ALL_DATA("/storage/emulated/0/.vivoRecycleBin", arrayOf()),
    ALL_CACHE("/storage/emulated/0/Android/data/com.vivo.gallery/files/internal/.vivoRecycleBin", arrayOf()),
    ALL_CACHE1("/storage/emulated/0/Pictures/vivogallery/trash", arrayOf()),
    ALL_CACHE_LEI(Environment.getExternalStorageDirectory().absolutePath,arrayOf()),
    QQ_LIANG1("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/files/ae/camera/capture", arrayOf()),
    QQ_LIANG3("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo", arrayOf()),
    QQ_LIANG5("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/shortvideo", arrayOf()),
    QQ_LIANG7("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", arrayOf()),
    QQ_LIANG11("/storage/emulated/0/AppClone/Tencent/QQfile_recv", arrayOf()),
    QQ_LIANG13("/storage/emulated/0/AppClone/tencent/QQ_Images", arrayOf()),
    QQ_LIANG15("/storage/emulated/0/AppClone/Pictures/QQ", arrayOf()),
    /**
     * The only entry with more than one constraint string; every other entry here holds zero or
     * one.
     */
    WECHAT_LIANG7("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite", "attachment", "video")),
    WECHAT_LIANG9("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_LIANG13("/storage/emulated/0/AppClone/Pictures/WeiXin", arrayOf()),
    /**
     * Unlike the rest, this path sits directly under /storage/emulated rather than under
     * /storage/emulated/0.
     */
    WECHAT_ZHI111("/storage/emulated/Honor", arrayOf()),
}
