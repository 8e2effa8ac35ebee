/*
 * Enumerates absolute QQ image directories in which each entry has a twin: one under
 * /storage/emulated/0 and the same subpath under /storage/emulated/0/AppClone. Entries are grouped
 * by the section comments, and only the two .thumbnails entries set a non-empty constraint.
 * Declaration order fixes ordinals and values() order.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

//QQ图片路径
enum class QQImageEnum(
    val path: String,
    val constraint: Array<String> = emptyArray()
) {
    //    拍摄
    WECHAT_SHOOTING(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ae/camera/capture", emptyArray()
    ),


    /**
     * Same subpath as WECHAT_SHOOTING, placed under the AppClone root.
     */
    WECHAT_DOWNLOAD(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/files/ae/camera/capture", emptyArray()
    ),


    WECHAT_CACHE_1("/storage/emulated/0/tencent/QQ_Images", emptyArray()),
    WECHAT_CACHE_2("/storage/emulated/0/AppClone/tencent/QQ_Images", emptyArray()),
    WECHAT_CACHE_5("/storage/emulated/0/Tencent/QQfile_recv", emptyArray()),
    WECHAT_CACHE_6("/storage/emulated/0/AppClone/Tencent/QQfile_recv", emptyArray()),

    WECHAT_FAVORITE_1("/storage/emulated/0/Pictures/QQ", emptyArray()),
    WECHAT_FAVORITE_2("/storage/emulated/0/AppClone/Pictures/QQ", emptyArray()),
    /**
     * Tencent/MobileQQ/photo here sits directly under storage, while WECHAT_ATTACHMENT_3 holds the
     * same subpath inside Android/data/com.tencent.mobileqq.
     */
    WECHAT_FAVORITE_4("/storage/emulated/0/Tencent/MobileQQ/photo", emptyArray()),
    WECHAT_FAVORITE_6("/storage/emulated/0/AppClone/Tencent/MobileQQ/photo", emptyArray()),


    //    聊天记录
    WECHAT_RECORD_1(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic", emptyArray()
    ),
    WECHAT_RECORD_2(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic", emptyArray()
    ),

    //    朋友圈
    WECHAT_FRIENDS_1(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/image_sr", emptyArray()
    ),
    /**
     * Same image_sr subpath as WECHAT_FRIENDS_1 under the AppClone root;
     * QQImageAndroidData11Enum.QQ_IMAGE_CACHE holds the bare tail.
     */
    WECHAT_FRIENDS_2(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/qzone/image_sr", emptyArray()
    ),


    //    图片二
    WECHAT_IMAGE2_1(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/imageV2", emptyArray()
    ),
    WECHAT_IMAGE2_2(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/qzone/imageV2", emptyArray()
    ),

    //    附件
    WECHAT_ATTACHMENT_1(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/.thumbnails",arrayOf("wx_camera_")
    ),
    /**
     * Carries the same "wx_camera_" constraint as its twin, but each arrayOf call builds a
     * separate array, so changing one leaves the other untouched.
     */
    WECHAT_ATTACHMENT_2(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/.thumbnails",arrayOf("wx_camera_")
    ),

    WECHAT_ATTACHMENT_3(
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/photo",emptyArray()
    ),
    WECHAT_ATTACHMENT_4(
        "/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/photo", emptyArray()
    ),


}
