/*
 * String constants: tags naming the per-media live data holders, scan-scope keys, and a logging
 * flag.
 */
package cn.albevo.photo.rai.livedata

const val TAG_IMAGE = "GlobalImageLivedata"
const val TAG_VIDEO = "GlobalVideoLivedata"
const val TAG_AUDIO = "GlobalAudioLivedata"
const val TAG_DOC = "GlobalDocLivedata"

const val ALL_SCAN = "all_scan"
const val WECHAT_SCAN = "wechat_scan"
const val QQ_SCAN = "qq_scan"

const val IS_LOG_INPUT = true
