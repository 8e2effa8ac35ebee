package image.shartine.mobile.rai.livedata.aa_enum_scan.image

//Android/data/图片路径
enum class WechatImageAndroidData11Enum(
	val path: String,
	val constraint: Array<String> = emptyArray()
) {
	//    图片数据
	WECHAT_DATA("/com.tencent.mm/MicroMsg", arrayOf("favorite", "record", "image2", "attachment", "video")),
	//    图片缓存
	WECHAT_CACHE("/com.tencent.mm/cache", arrayOf("snsb_")),
}
