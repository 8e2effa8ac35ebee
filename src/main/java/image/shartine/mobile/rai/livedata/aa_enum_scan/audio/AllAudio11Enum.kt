/*
 * Lists two root directories for audio scanning, each with an empty constraint array.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

import android.os.Environment

/**
 * 所有
 */
enum class AllAudio11Enum(val path:String,val constraint:Array<String> = arrayOf()) {

    /**
     * The path comes from the external storage directory and is read once, when the enum class is
     * first initialized.
     */
    ALL_DATA(Environment.getExternalStorageDirectory().absolutePath,arrayOf()),

    WECHAT_ZHI111("/storage/emulated/Honor",arrayOf()),

}
