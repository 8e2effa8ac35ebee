package image.shartine.mobile.rai.livedata

import android.app.Application
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * Reads the Android/data tree that the user granted through the system folder picker.
 */
class LiveDataTools(private val app: Application) {

    /**
     * The folder at uri ("/com.tencent.mm/MicroMsg", relative to Android/data), or null when it
     * does not exist or cannot be read.
     */
    fun getCommonDirectory(uri: String): DocumentFile? {
        val rootUri = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data")
        var directory = DocumentFile.fromTreeUri(app, Uri.parse(rootUri)) ?: return null
        for (name in uri.split("/")) {
            if (name.isEmpty()) continue
            directory = directory.findFile(name) ?: return null
        }
        return if (directory.isDirectory && directory.canRead()) directory else null
    }
}
