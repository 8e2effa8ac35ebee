/*
 * Lists WeChat image directories: Pictures/WeiXin under four roots, plus download, MicroMsg and
 * WxFavorite folders under /storage/emulated/0, each with its own constraint array.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.image

import image.shartine.mobile.rai.constants.FileFormat

enum class WechatImage11Enum(
	val path: String,
	val constraint: Array<String> = emptyArray()
) {
	//    拍摄
	WECHAT_SHOOTING(
			"/storage/emulated/0/Pictures/WeiXin", arrayOf("wx_camera_", "mmexport")
	),
	
//    appclone数据
	WECHAT_APPCLONE_1("/storage/ace-999/Pictures/WeiXin", arrayOf("mmexport")),
	/**
	 * Same Pictures/WeiXin subpath and "mmexport" constraint as its two siblings; only the storage
	 * root differs.
	 */
	WECHAT_APPCLONE_2("/storage/emulated/999/Pictures/WeiXin", arrayOf("mmexport")),
	WECHAT_APPCLONE_3("storage/caf-999/Pictures/WeiXin", arrayOf("mmexport")),
	
	//    下载
	WECHAT_DOWNLOAD("/storage/emulated/0/Download/Weixin", emptyArray()),
	
	
//    聊天记录图片
	WECHAT_CACHE_2("/storage/emulated/0/Tencent/MicroMsg", arrayOf("image2", "favorite")),
	/**
	 * Its constraint is FileFormat.docSuffix, read when this enum initializes, not a literal list.
	 */
	WECHAT_CACHE_4("/storage/emulated/0/Tencent/MicroMsg/WeiXin", FileFormat.docSuffix),
	
//    微信收藏微信图片
	WECHAT_FAVORITE_1("/storage/emulated/0/WxFavorite/picture", emptyArray()),

}
