/*
 * Mixes the external storage root with AppClone copies of three app folders and a directory beside
 * emulated/0 rather than under it.
 */
package image.shartine.mobile.rai.livedata.aa_enum_scan.doc

import android.os.Environment

enum class AllDocEnum(val path:String,val constraint:Array<String> = arrayOf()) {

    ALL_DATA(Environment.getExternalStorageDirectory().absolutePath,arrayOf()),

    QQ_LEI1("/storage/emulated/0/AppClone/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",arrayOf()),
    QQ_LEI5("/storage/emulated/0/AppClone/Tencent/QQfile_recv",arrayOf()),

    /**
     * This is the only entry with fragments; it uses "Download" where the audio MicroMsg entries
     * use "msg_".
     */
    WECHAT_LEI15("/storage/emulated/0/AppClone/Android/data/com.tencent.mm/MicroMsg",arrayOf("attachment","favorite","Download")),   // 微信聊天扫描
    WECHAT_ZHI111("/storage/emulated/Honor",arrayOf()),
}
