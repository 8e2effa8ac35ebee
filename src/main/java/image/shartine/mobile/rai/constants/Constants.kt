/*
 * Holds two paths, both set to the external storage root on first use, and the suffix lists that
 * mark document and photo files.
 */
package image.shartine.mobile.rai.constants

import android.os.Environment

object Constants {
    val tencent_path_all: String? = Environment.getExternalStorageDirectory().absolutePath
    val weixin_path_all: String? = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Only .csv appears in both cases, and .apk.1 is listed apart from .apk.
     */
    var docSuffix: Array<String> = arrayOf<String>(
        ".doc", ".docx", ".xls", ".xlsx",
        ".ppt", ".pptx", ".pdf", ".txt", ".apk", ".apk.1", ".zip", ".rar",
        ".7z", ".odt", ".zipx", ".tar", ".wim", ".swm", ".xpi", ".jar", ".epub", ".azw3", ".mobi",
        ".CSV", ".csv", ".ofd"
    )

    var photoSuffix: Array<String> = arrayOf<String>(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp")
}
