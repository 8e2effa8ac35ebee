/*
 * Holds five audio folder paths that start at a package or folder name with no storage root, all
 * with empty constraint arrays.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

/**
 * 所有 Android/data 文件夹下的
 */
enum class AllAudioAndroidData11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    /**
     * This path, and each path below it, also appears in AllDocAndroidData11Enum.
     */
    ALL_AUDIO_DATA("/com.tencent.mm/MicroMsg/Download",arrayOf()),
    ALL_AUDIO_CACHE("/com.tencent.karaoke/files/localsong",arrayOf()),
    ALL_AUDIO_CACHE1("/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    ALL_AUDIO_CACHE2("/com.coloros.backuprestore",arrayOf()),
    ALL_AUDIO_CACHE3("/backups",arrayOf()),
}
