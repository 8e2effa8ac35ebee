/*
 * Enumerates absolute directories for image scanning, mixing recycle-bin folders, the whole
 * external storage root, and QQ and WeChat folders under /storage/emulated/0/AppClone. Each entry
 * carries a constraint array, which is empty unless a literal list is given. Declaration order
 * fixes ordinals and values() order.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

import android.os.Environment

enum class AllImageEnum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    ALL_DATA("/storage/emulated/0/.vivoRecycleBin", emptyArray()),
    ALL_CACHE("/storage/emulated/0/Android/data/com.vivo.gallery/files/internal/.vivoRecycleBin",emptyArray()),
    /**
     * Resolved once when the enum class initializes; on a device rooted at /storage/emulated/0, it
     * is an ancestor of ALL_DATA, ALL_CACHE and every AppClone path listed below.
     */
    ALL_CACHE111(Environment.getExternalStorageDirectory().absolutePath,emptyArray()),

    QQ_ZHI1("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/files/ae/camera/capture", emptyArray()),
    QQ_ZHI2("/storage/emulated/0/AppClone/tencent/QQ_Images", emptyArray()),
    QQ_ZHI6("/storage/emulated/0/AppClone/Tencent/QQfile_recv", emptyArray()),
    QQ_ZHI8("/storage/emulated/0/AppClone/Pictures/QQ", emptyArray()),


    QQ_ZHI12("/storage/emulated/0/AppClone/Tencent/MobileQQ/photo", emptyArray()),
    QQ_ZHI14("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic", emptyArray()),
    QQ_ZHI16("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/qzone/image_sr", emptyArray()),
    QQ_ZHI18("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/qzone/imageV2", emptyArray()),
    QQ_ZHI20("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/.thumbnails", arrayOf("wx_camera_")),
    QQ_ZHI22("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/photo", emptyArray()),

    /**
     * This entry and WECHAT_ZHI10 carry non-empty constraint arrays; arrays are mutable, so a
     * runtime change is seen by every reader of the entry.
     */
    WECHAT_ZHI8("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg", arrayOf("favorite","record","image2","attachment","video")),
    WECHAT_ZHI10("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/cache", arrayOf("sns")),
    WECHAT_ZHI11("/storage/emulated/0/AppClone/Pictures/WeiXin", emptyArray()),
    WECHAT_ZHI111("/storage/emulated/Honor",emptyArray()),




}
