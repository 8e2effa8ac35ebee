/*
 * Formats a byte count as a size in binary units, picking the unit from the base-1024 logarithm of
 * the count.
 */
package image.shartine.mobile.rai.utils

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object FileClaUtil {

    /**
     * 将文件字节数转成带单位的可读形式
     */
    fun getReadableFileSize(size: Long): String {
        // Zero and negative sizes return a bare "0" with no unit, before any logarithm is taken.
        if (size <= 0) {
            return "0"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // The integer part of log base 1024 picks the unit: 1536 bytes gives 1.06, so index 1, and
        // 1536/1024 formats as "1.5 KB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }
}
