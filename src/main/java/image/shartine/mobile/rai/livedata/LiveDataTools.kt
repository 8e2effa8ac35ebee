package image.shartine.mobile.rai.livedata

import android.app.Application
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

import image.shartine.mobile.rai.utils.AppUtil

import java.util.concurrent.ExecutorService

/**
 * Reads the Android/data tree that the user granted through the system folder picker.
 */
class LiveDataTools(private val app: Application) {

    /**
     * The folder at uri ("/com.tencent.mm/MicroMsg", relative to Android/data), or null when it
     * does not exist or cannot be read.
     */
    fun getCommonDirectory(uri: String): DocumentFile? {
        // Uri.encode turns ':' and '/' into %3A and %2F, giving "primary%3AAndroid%2Fdata" as the
        // tree document id.
        val rootUri = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data")
        var directory = DocumentFile.fromTreeUri(app, Uri.parse(rootUri)) ?: return null
        for (name in uri.split("/")) {
            // Leading, trailing and doubled slashes give empty names, which are skipped.
            if (name.isEmpty()) continue
            // findFile lists the children each time, so every path level costs one query.
            directory = directory.findFile(name) ?: return null
        }
        return if (directory.isDirectory && directory.canRead()) directory else null
    }
}

/**
 * Queues a scan's storage walk with its data directory walk. On SDK 29 and above the data walk
 * runs after the storage walk in the same task, so its finish event follows every storage result;
 * below that the storage walk runs alone.
 */
fun ExecutorService.executeScan(storage: Runnable, data: Runnable) {
    if (AppUtil.isOverAndroidSdk29()) {
        execute {
            storage.run()
            // If the storage walk throws, the data walk does not run.
            data.run()
        }
    } else {
        execute(storage)
    }
}
