/*
 * Creates two folders under the external storage root the first time it is used and keeps their
 * absolute paths in a lazily built singleton. The companion helpers search the export folder for
 * entries that contain a given string and check file names for the "slk" or "amr" suffix. The
 * folders are made only when the storage state reads as mounted. Otherwise both paths stay null,
 * and the getters' !! throws.
 */
package image.shartine.mobile.rai.utils

import android.content.Context
import android.os.Environment
import image.shartine.mobile.rai.core.ImageInfo
import java.io.File

/**
 * 系统路径工具类
 */
class PathUtils private constructor(context: Context) {

    var exportDir: String? = null
        private set

    var android11FileDir: String? = null
        private set

    init {
        val hasSD = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (hasSD) {
            val sdRoot = Environment.getExternalStorageDirectory()
            var file = File(sdRoot, "rai")
            if (!file.exists()) file.mkdirs()
            exportDir = file.absolutePath

            file = File(sdRoot, "temp11")
            if (!file.exists()) file.mkdirs()
            android11FileDir = file.absolutePath


        }
    }

    companion object {
        private var instance: PathUtils? = null

        /**
         * Only the context from the first call reaches the constructor, and later calls ignore
         * theirs. The check-then-set is not synchronized.
         */
        private fun createUtil(context: Context): PathUtils {
            if (instance == null) {
                instance = PathUtils(context)
            }
            return instance!!
        }

        fun getExportDir(context: Context) = createUtil(context).exportDir!!

        fun getAndroid11FileTempDir(context: Context) = createUtil(context).android11FileDir!!

        fun isTencentAudioFile(path: String) = with(File(path).name!!) {
            // The suffix starts after the last dot, so "a.b.amr" gives "amr". With no dot,
            // lastIndexOf is -1 and the whole name is compared. The match is case-sensitive.
            val suffix = this.substring(this.lastIndexOf(".") + 1)
            return@with suffix == "slk" || suffix == "amr"
        }

        fun isTencentAudioFile(imageInfo: ImageInfo) = with(imageInfo.name!!) {
            val suffix = this.substring(this.lastIndexOf(".") + 1)
            return@with suffix == "slk" || suffix == "amr"
        }

        //判断是否有已转换的图片文件
        fun isExistDecodeFile(fileName: String, context: Context): Boolean {
            // This is a substring test, so "abc" matches "xabc.jpg". If listFiles returns null,
            // the result is false.
            File(getExportDir(context)).listFiles()?.forEach {
                if (it.name.contains(fileName)) return true
            }
            return false
        }

        //返回已解密文件路径
        fun getDecodeFilePath(fileName: String, context: Context): String {
            File(getExportDir(context)).listFiles()?.forEach {
                // This matches the full path rather than the name. The first listed hit wins, and
                // "" is returned when nothing matches.
                if (it.path.contains(fileName)) return it.path
            }
            return ""
        }
    }
}
