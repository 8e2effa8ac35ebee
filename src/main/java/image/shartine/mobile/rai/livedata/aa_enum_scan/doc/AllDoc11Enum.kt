/*
 * Holds the same two root entries as AllAudio11Enum, both without fragments; ALL_DATA reads the
 * storage path when the class initializes.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

import android.os.Environment

/**
 * 所有
 */
enum class AllDoc11Enum(val path:String,val constraint:Array<String> = arrayOf()) {
    ALL_DATA(Environment.getExternalStorageDirectory().absolutePath,arrayOf()),
    WECHAT_ZHI111("/storage/emulated/Honor",arrayOf()),

}
