/*
 * Lists absolute directories in pairs, each base path under /storage/emulated/0 followed by the
 * same path under its AppClone subtree. Every constraint array is empty, so entries differ only by
 * path.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.video

enum class QQVideoEnum(val path: String, val constraint: Array<String> = arrayOf()) {
    /**
     * Entry names follow no path pattern and skip numbers (there is no WECHAT_CACHE7 or
     * WECHAT_CACHE8), so match entries by path, not by name.
     */
    WECHAT_DATA("/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ae/camera/capture", arrayOf()),
    WECHAT_CACHE("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/files/ae/camera/capture", arrayOf()),
    WECHAT_CACHE1("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo", arrayOf()),
    WECHAT_CACHE2("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo", arrayOf()),
    WECHAT_CACHE3("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/shortvideo", arrayOf()),
    WECHAT_CACHE4("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/shortvideo", arrayOf()),
    WECHAT_CACHE5("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", arrayOf()),
    WECHAT_CACHE6("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", arrayOf()),
    /**
     * From here on the pairs leave Android/data and sit at the top of shared storage.
     */
    WECHAT_CACHE9("/storage/emulated/0/Tencent/QQfile_recv", arrayOf()),
    WECHAT_CACHE10("/storage/emulated/0/AppClone/Tencent/QQfile_recv", arrayOf()),
    WECHAT_CACHE11("/storage/emulated/0/tencent/QQ_Images", arrayOf()),
    WECHAT_CACHE12("/storage/emulated/0/AppClone/tencent/QQ_Images", arrayOf()),
    WECHAT_CACHE13("/storage/emulated/0/Pictures/QQ", arrayOf()),
    WECHAT_CACHE14("/storage/emulated/0/AppClone/Pictures/QQ", arrayOf()),
}
