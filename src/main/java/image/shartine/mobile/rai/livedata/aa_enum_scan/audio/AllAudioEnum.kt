/*
 * Pairs each root directory with name fragments and an isFilter flag; only ALL_DATA sets the flag
 * and carries fragments.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.audio

import android.os.Environment

/**
 * isFilter has no default and follows constraint, so the constraint default applies only when the
 * arguments are named.
 */
enum class AllAudioEnum(val path:String,val constraint:Array<String> = arrayOf(),val isFilter:Boolean) {

    ALL_DATA(Environment.getExternalStorageDirectory().absolutePath,arrayOf("ptt","voice2","sougou"),true),

    WECHAT_ZHI111("/storage/emulated/Honor",arrayOf(),false),

}
