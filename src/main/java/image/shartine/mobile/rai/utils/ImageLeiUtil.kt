/*
 * Classifies media by file name and checks whether a content URI decodes as an image. The name
 * helpers keep a name that already contains a known extension and otherwise append a default one,
 * while the is-checks match path suffixes. isAccordConstraint filters paths against substring
 * lists. checkImage opens the URI through the private openFileDescriptor, using BaseApp.instance's
 * ContentResolver, and reads only the image bounds.
 */
package image.shartine.mobile.rai.utils

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.constants.FileFormat
import image.shartine.mobile.rai.core.ImageInfo

object ImageLeiUtil {

    fun getImageName(imageInfo: ImageInfo): String {
        return imageInfo.run {
            // Matching uses contains, not endsWith, so "a.png.bak" is kept as it is, while "photo"
            // becomes "photo.jpg".
            when {
                name.contains(".jpg") -> {
                    name
                }
                name.contains(".jpeg") -> {
                    name
                }
                name.contains(".png") -> {
                    name
                }
                name.contains(".gif") -> {
                    name
                }
                name.contains(".webp") -> {
                    name
                }
                name.contains(".bmp") -> {
                    name
                }
                else -> {
                    "${imageInfo.name}.jpg"
                }
            }
        }
    }

    fun getVideoName(imageInfo: ImageInfo): String {
        return imageInfo.run {
            when {
                // Same rule with video extensions and ".mp4" as the default; the checks are
                // case-sensitive, so "clip.MP4" becomes "clip.MP4.mp4".
                name.contains(".avi") -> {
                    name
                }
                name.contains(".mp4") -> {
                    name
                }
                name.contains(".3gp") -> {
                    name
                }
                name.contains(".rm") -> {
                    name
                }
                name.contains(".rmvb") -> {
                    name
                }
                name.contains(".flv") -> {
                    name
                }
                name.contains(".wmv") -> {
                    name
                }
                name.contains(".mkv") -> {
                    name
                }
                name.contains(".f4v") -> {
                    name
                }
                name.contains(".vob") -> {
                    name
                }
                name.contains(".mpeg") -> {
                    name
                }
                else -> {
                    "${imageInfo.name}.mp4"
                }
            }
        }
    }

    fun isVideo(path: String): Boolean {
        // Suffix checks are case-sensitive, so "a.MP4" is not a video; this list differs from the
        // one in getVideoName, having .mov and .webm but not .flv.
        return path.endsWith(".3gp") ||
                path.endsWith(".mp4") ||
                path.endsWith(".mkv") ||
                path.endsWith(".avi") ||
                path.endsWith(".mov") ||
                path.endsWith(".webm") ||
                path.endsWith(".f4v") ||
                path.endsWith(".m4v") ||
                path.endsWith(".mpeg") ||
                path.endsWith(".mpg") ||
                path.endsWith(".asf")
    }

    fun isAudio(path: String): Boolean {
        // Case-sensitive suffix check against a fixed set of audio extensions.
        return path.endsWith(".amr")
                || path.endsWith(".slk")
                || path.endsWith(".mp3")
                || path.endsWith(".m4a")
                || path.endsWith(".ogg")
                || path.endsWith(".wav")
                || path.endsWith(".flac")
                || path.endsWith(".aac")
                || path.endsWith(".opus")
                || path.endsWith(".awb")
    }

    fun isDocFile(path: String): Boolean {
        // True when the path ends with any suffix in FileFormat.docSuffix.
        return FileFormat.docSuffix.any {
            path.endsWith(it)
        }
    }

    fun isAccordConstraint(path: String, constraint: Array<String>, isFilter: Boolean = false): Boolean {
        // An empty constraint accepts every path before isFilter is looked at.
        if (constraint.isEmpty()) {
            return true
        }
        if (isFilter){
            // 语音文件比较大，手动过滤下
            if(path.contains("ptt") || path.contains("voice2")){
                return false
            }
        } else {
            // Without isFilter, a path passes only if it contains at least one entry as a
            // substring.
            for (filterEntry in constraint) {
                if (path.contains(filterEntry)) {
                    return true
                }
            }
            return false
        }

        return true
    }

    fun checkImage(uri: Uri?): Boolean {
        return try {
            val bitmapOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // The descriptor is closed once the bounds are read. A null uri gives a null
            // descriptor, and the decode then fails to read it.
            openFileDescriptor(uri).use { parcelFileDescriptor ->
                BitmapFactory.decodeFileDescriptor(
                    parcelFileDescriptor?.fileDescriptor,
                    null,
                    bitmapOptions
                )
            }
            // With inJustDecodeBounds no pixels are allocated, and outWidth stays -1 when the data
            // is not a decodable image; any exception, such as a missing file, also yields false.
            bitmapOptions.outWidth != -1
        } catch (e: Exception) {
            false
        }
    }

    private fun openFileDescriptor(
        uri: Uri?,
        mode: String = "r",
        cancellationSignal: CancellationSignal? = null
    ): ParcelFileDescriptor? {
        val resolver: ContentResolver = BaseApp.instance.contentResolver
        // A null uri gives null without touching the resolver; otherwise the mode defaults to
        // read-only.
        return if (uri == null) {
            null
        } else {
            resolver.openFileDescriptor(uri, mode, cancellationSignal)
        }
    }

}
