/*
 * Sorts a caller's list into sublists and returns a new ArrayList that keeps the input order,
 * without changing the input. Image items are filtered by their createTime, either against a
 * window ending now or against a caller-given range. Document items are filtered by the extension
 * at the end of their path. Each method is @Synchronized on the one object, so calls from
 * different threads run one at a time. Any two methods can be called in any order because they
 * hold no state between calls.
 */
package image.shartine.mobile.rai.component

import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.bean.DocFileInfo
import image.shartine.mobile.rai.utils.DateFormatUtils
import java.util.Calendar
import java.util.Date

/**
 * Des: 主页面数据部分管理
 */
object ImageDataManager {
    /**
     * 返回一年来照片list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getYearImageInfos(infoList: List<ImageInfo>): ArrayList<ImageInfo> {
        val infos: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        val calendar: Calendar = Calendar.getInstance()
        // The cutoff is the current moment, not midnight, so each window rolls forward with every
        // call and the same list can give different results a second later.
        calendar.setTime(Date())
        calendar.add(Calendar.YEAR, -1)
        // createTime is compared with this value in epoch milliseconds, and the test is strictly
        // greater, so an item stamped exactly at the cutoff is dropped; an empty input gives an
        // empty list.
        val yearAgo: Long = calendar.getTime().getTime()
        for (imageInfo in infoList) {
            if (imageInfo.createTime > yearAgo) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回一月来照片list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getMonthImageInfos(infoList: List<ImageInfo>): ArrayList<ImageInfo> {
        val infos: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        // Calendar clamps the day when the earlier month is shorter, so a call on March 31 gets a
        // cutoff on the last day of February, at the current time of day.
        calendar.add(Calendar.MONTH, -1)
        val monthAgo: Long = calendar.getTime().getTime()
        for (imageInfo in infoList) {
            if (imageInfo.createTime > monthAgo) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回一周来照片list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getOneWeekImageInfos(infoList: List<ImageInfo>): ArrayList<ImageInfo> {
        val infos: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        // Subtracting 7 from DAY_OF_MONTH carries into the month before, so a call on March 3 gets
        // a cutoff on February 24 (or 25 in a leap year) at the same clock time.
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        val weekAgo: Long = calendar.getTime().getTime()
        for (imageInfo in infoList) {
            if (imageInfo.createTime > weekAgo) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回今日照片list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getOneDayImageInfos(infoList: List<ImageInfo>): ArrayList<ImageInfo> {
        val infos: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        // This is a rolling 24-hour-style window: a call at 09:00 keeps items created after 09:00
        // the day before, including some from the previous calendar day.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val dayAgo: Long = calendar.getTime().getTime()
        for (imageInfo in infoList) {
            //按文件建立时间来
            if (imageInfo.createTime > dayAgo) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回文本文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getTextInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            // For URI items the path part of imgUri is matched; the !! throws NullPointerException
            // if getPath returns null, which stops the whole scan. The same path choice repeats in
            // every document filter below.
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            // endsWith is case-sensitive, so "notes.TXT" is not matched here. Only the spreadsheet
            // filter also lists an upper-case form.
            if (path.endsWith(".txt")) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回WORD文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getWordInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            // An item is added once even if more than one test could match. The extension lists of
            // the filters in this object do not overlap, so a path lands in at most one of their
            // results.
            if ((path.endsWith(".doc") || path.endsWith(".docx")) || path.endsWith(".odt")) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回OFD文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getOfdInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            if (path.endsWith(".ofd")) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回Excel文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getExcelInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            // The ".CSV" and ".csv" pair makes this the only filter that also accepts an
            // upper-case extension; ".Csv" still fails.
            if (((((path.endsWith(".xls") || path.endsWith(".xlsx")) || path.endsWith(".ods"))
                        || path.endsWith(".CSV")) || path.endsWith(".csv"))) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回PowerPoint文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getPptInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            if ((path.endsWith(".ppt") || path.endsWith(".pptx"))) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回PDF文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getPdfInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            if (path.endsWith(".pdf")) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回APK文档list
     * @param infoList
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getApkInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            // ".apk.1" is accepted as well as ".apk", so a path such as "app.apk.1" counts as a
            // package here.
            if ((path.endsWith(".apk") || path.endsWith(".apk.1"))) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回ZIP压缩文档list
     * @param infoList
     * @return
     */
    @Synchronized
    fun getZipInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        // This method has no @JvmStatic, unlike most of the others, so Java callers must reach it
        // through ImageDataManager.INSTANCE and not as a static call.
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            // Archives and ".jar" share one result; ".tar.gz" or ".tgz" paths end in neither
            // ".tar" nor any other listed suffix and are left out.
            if (path.endsWith(".zip") || path.endsWith(".zipx") ||
                path.endsWith(".rar") || path.endsWith(".tar") ||
                path.endsWith(".7z") || path.endsWith(".wim") ||
                path.endsWith(".swm") ||
                path.endsWith(".xpi") || path.endsWith(".jar")
            ) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回其它文档list
     * @param infoList
     * @return
     */
    @Synchronized
    fun getOtherInfos(infoList: List<DocFileInfo>): ArrayList<DocFileInfo> {
        // This method also lacks @JvmStatic. Despite the name, it matches only the fixed
        // extensions below, so a path matching none of this object's extension lists is returned
        // by none of them.
        val infos: ArrayList<DocFileInfo> = ArrayList<DocFileInfo>()
        for (imageInfo in infoList) {
            var path: String
            if (imageInfo.isUri) {
                path = imageInfo.imgUri.getPath()!!
            } else {
                path = imageInfo.imgPath
            }
            if (path.endsWith(".epub") || path.endsWith(".mobi") ||
                path.endsWith(".azw3") || path.endsWith(".dwg") ||
                path.endsWith(".xmind")
            ) {
                infos.add(imageInfo)
            }
        }
        return infos
    }

    /**
     * 返回自定义时间范围照片list
     * @param infoList
     * @param startTime
     * @param endTime
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getCustomizeImageInfos(
        infoList: List<ImageInfo>,
        startTime: String,
        endTime: String
    ): ArrayList<ImageInfo> {
        val infos: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        // Both bounds come from DateFormatUtils.strToLong and are compared with createTime in the
        // same unit.
        val startTimeInt: Long = DateFormatUtils.strToLong(startTime)
        val endTimeInt: Long = DateFormatUtils.strToLong(endTime)
        for (imageInfo in infoList) {
            val createTime: Long = imageInfo.createTime
            // Both ends are exclusive: with start 1000 and end 2000, createTime 1000 and 2000 are
            // dropped and 1001 to 1999 are kept. If end is not after start, the result is empty.
            if ((startTimeInt + 1 <= createTime) && (createTime < endTimeInt)) {
                infos.add(imageInfo)
            }
        }
        return infos
    }
}
