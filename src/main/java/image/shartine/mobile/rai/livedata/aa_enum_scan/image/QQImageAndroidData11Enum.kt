/*
 * Gives QQ image paths relative to an Android/data root, each starting at com.tencent.mobileqq;
 * QQImageEnum lists the same six tails prefixed with /storage/emulated/0/Android/data and its
 * AppClone variant.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

//Android/data/图片路径
enum class QQImageAndroidData11Enum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    QQ_IMAGE_DATA0("/com.tencent.mobileqq/files/ae/camera/capture",emptyArray()),
    QQ_IMAGE_DATA("/com.tencent.mobileqq/Tencent/MobileQQ/chatpic", emptyArray()),
    QQ_IMAGE_CACHE("/com.tencent.mobileqq/qzone/image_sr", emptyArray()),
    QQ_IMAGE_CACHE1("/com.tencent.mobileqq/qzone/imageV2", emptyArray()),
    /**
     * The only entry here with a non-empty constraint.
     */
    QQ_IMAGE_CACHE2("/com.tencent.mobileqq/Tencent/QQfile_recv/.thumbnails", arrayOf("wx_camera_")),
    QQ_IMAGE_CACHE3("/com.tencent.mobileqq/Tencent/MobileQQ/photo", emptyArray()),
}
