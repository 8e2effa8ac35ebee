/*
 * Finds image files on the device and hands each one to registered listeners as an ImageInfo, then
 * posts a ScanImageOverEvent through EventBus when a walk finishes. Each start method records the
 * scan type (0 all, 1 WeChat, 2 QQ), clears the stop flag and gives runnables to a small thread
 * pool. Some runnables walk plain File trees taken from the enum path tables; others walk shared
 * DocumentFile trees resolved by LiveDataTools. Both walkers filter files by the enum's constraint
 * and by an image check before notifying listeners. stopThread sets a flag that the walkers check
 * at every entry, and completion events are not posted once it is set.
 */
package image.shartine.mobile.rai.livedata.image

import android.graphics.BitmapFactory
import android.util.Log

import androidx.documentfile.provider.DocumentFile

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanImageOverEvent
import image.shartine.mobile.rai.livedata.LiveDataTools
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.AllImage11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.AllImageAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.AllImageEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.QQImage11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.QQImageAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.QQImageEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.WechatImage11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.WechatImageAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.image.WechatImageEnum
import image.shartine.mobile.rai.livedata.executeScan
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.ImageLeiUtil
import image.shartine.mobile.rai.widget.Utils

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus

/**
 * One instance owns the thread pool, the listener list and the stop flag shared by every task it
 * starts. Listeners are called on the thread that runs the scan task, not on the caller of the
 * start method.
 */
class ImageInfoManager {

    /**
     * Called in registration order for every image found; nothing prevents duplicates, so a
     * listener added twice receives each image twice.
     */
    private val listeners: MutableList<OnImageDataChangeListener> = ArrayList()
    private var dataTools = LiveDataTools(BaseApp.instance)
    /**
     * Checked by both walkers before each directory descent and each file report, and by every
     * task before it posts its completion event.
     */
    private var isStop = false
    private lateinit var executorService: ExecutorService
    /**
     * Type of the most recently started scan; each scan runnable copies it when created, so a
     * later scan does not retag results from an earlier one.
     */
    private var fileType = 0

    init {
        try {
            val runtime = Runtime.getRuntime()
            val cpuNum = runtime.availableProcessors()
            // The pool holds at most three threads, and fewer on small devices: 8 cores give 3
            // threads, 2 cores give 2.
            executorService = if (cpuNum > 3) {
                Executors.newFixedThreadPool(3)
            } else {
                Executors.newFixedThreadPool(cpuNum)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does not cancel or interrupt tasks. Running walks keep looping over their current listings
     * but skip every entry, and they post no completion event.
     */
    fun stopThread() {
        Log.w("GlobalImageLivedata", "chenmo -> stopThread()")
        isStop = true
    }

    /**
     * On SDK 29 and above up to three tasks run in parallel and each data directory walk posts
     * its own ScanImageOverEvent, so listeners can see several completion events for one scan. The
     * storage walk runs first in the task of the first data directory walk, so that walk's event
     * follows every storage result.
     */
    fun startAllScan() {
        // Clearing the flag affects every task that reads it, including tasks from an earlier scan
        // that are still queued or running.
        isStop = false
        // Must be set before the runnables below are constructed, because each one copies fileType
        // in its initializer.
        fileType = 0
        executorService.executeScan(ImageStorageScanThread(0), ImageAllScanThread())
        // The WeChat and QQ data directory tasks are constructed after fileType is set to 0, so
        // their images and completion events are tagged 0, not 1 or 2.
        if (AppUtil.isOverAndroidSdk29()) {
            executorService.execute(ImageWechatScanThread())
            executorService.execute(ImageQQScanThread())
        }
    }

    fun startWechatScan() {
        isStop = false
        fileType = 1
        executorService.executeScan(ImageStorageScanThread(1), ImageWechatScanThread())
    }

    fun startQQScan() {
        isStop = false
        fileType = 2
        executorService.executeScan(ImageStorageScanThread(2), ImageQQScanThread())
    }

    /**
     * Walks plain File paths from the enum tables; type picks the table, while results are tagged
     * with the fileType copied when the task is created.
     */
    inner class ImageStorageScanThread(private val type: Int) : Runnable {
        private val fileType = this@ImageInfoManager.fileType

        override fun run() {
            try {
                LogUtils.w("GlobalImageLivedata", "-------------外部存储空间遍历")
                when (val manufacturer = "oppo") {
                    else -> {
                        // In this branch the storage walk posts no completion event of its own.
                        // The data directory tasks started alongside it post the events.
                        if (AppUtil.isOverAndroidSdk29()) {
                        // vivo 设备跳过 /999/ 下的路径
                             when (type) {
                                0 -> { // 全部
                                    // A missing path is skipped. An exception thrown inside an
                                    // entry's tree abandons the rest of that entry only, and the
                                    // loop goes on to the next entry.
                                    for (i in AllImage11Enum.values()) {
                                        if (manufacturer == "vivo" && i.path.contains("/999/")) {
                                            continue
                                        }
                                            LogUtils.w("GlobalImageLivedata", "AllImage11Enum path = " + i.path)
                                        try {
                                            if (File(i.path).exists()) {
                                                LogUtils.w("GlobalImageLivedata", "AllImage11Enum path111 = " + i.path)
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                        } catch (unused1: Exception) {
                                            Log.w("GlobalImageLivedata", "AllImage11Enum unused1 =$unused1")
                                        }
                                    }
                                }
                                1 -> { // WECHAT
                                    for (i in WechatImage11Enum.values()) {
                                        if (manufacturer == "vivo" && i.path.contains("/999/")) {
                                            continue
                                        }
                                         LogUtils.w("GlobalImageLivedata", "WechatImage11Enum path = " + i.path)
                                        try {
                                            if (File(i.path).exists()) {
                                                LogUtils.w("GlobalImageLivedata", "WechatImage11Enum path111 = " + i.path)
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                        } catch (unused1: Exception) {
                                            Log.w("GlobalImageLivedata", "WechatImage11Enum unused1 =$unused1")
                                        }
                                    }
                                }
                                2 -> { // QQ
                                    for (i in QQImage11Enum.values()) {
                                        if (manufacturer == "vivo" && i.path.contains("/999/")) {
                                            continue
                                        }
                                      LogUtils.w("GlobalImageLivedata", "QQImage11Enum path = " + i.path)
                                        try {
                                            if (File(i.path).exists()) {
                                                LogUtils.w("GlobalImageLivedata", "QQImage11Enum path111 = " + i.path)
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                        } catch (e: Exception) {
                                            Log.w("GlobalImageLivedata", "PhotoRecover11Activity11 QQImage11Enum Exception =$e")
                                        }
                                        Log.w("GlobalImageLivedata", "PhotoRecover11Activity11 ImageStorageScanThread QQImage11Enum")
                                    }
                                }
                            }
                        }else{
                            // Below SDK 29 the storage walk posts its own ScanImageOverEvent after
                            // its table is done. A type other than 0, 1 or 2 scans nothing and
                            // posts nothing.
                            when (type) {
                                0 -> { // 全部
                                    for (i in AllImageEnum.values()) {
                                        try {
                                            if (File(i.path).exists()) {
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                        } catch (unused1: Exception) {
                                            Log.w(
                                                "GlobalImageLivedata",
                                                "AllImageEnum unused1 =$unused1"
                                            )
                                        }
                                    }
                                    // The event carries the fileType this task copied, and it is
                                    // not posted once stopThread has been called.
                                    if (!isStop) {
                                        EventBus.getDefault()
                                            .post(ScanImageOverEvent(fileType))
                                    }
                                }
                                1 -> { // WECHAT
                                    for (i in WechatImageEnum.values()) {
                                        try {
                                            if (File(i.path).exists()) {
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                            Log.w("GlobalImageLivedata", "ImageStorageScanThread WechatImageEnum")
                                        } catch (unused1: Exception) {
                                            Log.w(
                                                "GlobalImageLivedata",
                                                "WechatImageEnum unused1 =$unused1"
                                            )
                                        }
                                    }
                                    if (!isStop) {
                                        EventBus.getDefault()
                                            .post(ScanImageOverEvent(fileType))
                                    }
                                }
                                2 -> { // QQ
                                    for (i in QQImageEnum.values()) {
                                        try {
                                            if (File(i.path).exists()) {
                                                checkFileOfDirectoryImage(
                                                    Utils.getFileList(i.path),
                                                    i.constraint,
                                                    fileType
                                                )
                                            }
                                            Log.w("GlobalImageLivedata", "ImageStorageScanThread QQImageEnum")
                                        } catch (unused1: Exception) {
                                            Log.w(
                                                "GlobalImageLivedata",
                                                "QQImageEnum unused1 =$unused1"
                                            )
                                        }
                                    }
                                    if (!isStop) {
                                        EventBus.getDefault()
                                            .post(ScanImageOverEvent(fileType))
                                    }
                                }
                            }
                        }
                    }
                }
                LogUtils.w("GlobalImageLivedata", "ScanImageOverEvent1")
            } catch (unused1: Exception) {
                Log.w("GlobalImageLivedata", "ImageStorageScanThread unused1 =$unused1")
            }

        }
    }

    inner class ImageWechatScanThread : Runnable {
        /**
         * Copied when the task is built, so one built by startAllScan reports 0 even though it
         * walks WeChat paths.
         */
        private val fileType = this@ImageInfoManager.fileType

        override fun run() {
            LogUtils.w("GlobalImageLivedata", "-------------开始Wechat data目前文件遍历操作-----------")
            // This loop does not check isStop itself. After a stop it still resolves every entry,
            // but traverseCommonDirectory reports nothing.
            for (i in WechatImageAndroidData11Enum.values()) {
                try {
                    // A null result means the directory could not be resolved, and that entry is
                    // skipped silently.
                    val file = dataTools.getCommonDirectory(i.path)
                    file?.let {
                        Log.w("GlobalImageLivedata", "WechatImageAndroidData11Enum path =" + i.path)
                        traverseCommonDirectory(it, i.constraint, fileType)
                    }
                }  catch (unused2: Exception) {
                    Log.w("GlobalImageLivedata", "ImageWechatScanThread unused2 =$unused2")
                }
            }
            // Posted after all entries, whether or not any image was found, unless the scan was
            // stopped.
            if (!isStop) {
                EventBus.getDefault().post(ScanImageOverEvent(fileType))
            }
        }
    }

    inner class ImageQQScanThread : Runnable {
        private val fileType = this@ImageInfoManager.fileType

        override fun run() {
            LogUtils.w("GlobalImageLivedata", "-------------开始QQ data目前文件遍历操作-----------")
            // Follows the same pattern as the WeChat task, using the QQ data directory table.
            for (i in QQImageAndroidData11Enum.values()) {
                try {

                    val file = dataTools.getCommonDirectory(i.path)
                    file?.let {
                        Log.w("GlobalImageLivedata", "QQImageAndroidData11Enum path =" + i.path)
                        traverseCommonDirectory(it, i.constraint, fileType)
                    }
                }   catch (unused2: Exception) {
                    Log.w("GlobalImageLivedata", "PhotoRecover11Activity11 ImageQQScanThread unused2 =$unused2")
                }
            }
            if (!isStop) {
                EventBus.getDefault().post(ScanImageOverEvent(fileType))
            }
        }
    }

    inner class ImageAllScanThread : Runnable {
        private val fileType = this@ImageInfoManager.fileType

        override fun run() {
            LogUtils.w("GlobalImageLivedata", "-------------ImageAllScanThread 开始 data目前文件遍历操作-----------")
            // This task is the only one started by startAllScan on every SDK level. It logs the
            // resolved directory for each entry, even when that directory is null.
            for (i in AllImageAndroidData11Enum.values()) {
                try {
                    val file = dataTools.getCommonDirectory(i.path)
                    Log.w("GlobalImageLivedata", "ImageAllScanThread file=$file ， " + "path = " + i.path)
                    file?.let {
                        traverseCommonDirectory(it, i.constraint, fileType)
                    }
                }  catch (unused2: Exception) {
                    Log.w("GlobalImageLivedata", "ImageAllScanThread unused2 =$unused2")
                }
            }
            if (!isStop) {
                EventBus.getDefault().post(ScanImageOverEvent(fileType))
            }
        }
    }

    /**
     * Runs synchronously on the calling scan thread, so a slow listener delays the walk that found
     * the image.
     */
    private fun callback(msg: ImageInfo) {
        for (changeListener in listeners) {
            changeListener.changeImage(msg)
        }
    }

    fun setListener(listener: OnImageDataChangeListener) {
        listeners.add(listener)
    }

    /**
     * Removes one registration; if the listener was added twice, it keeps receiving images.
     */
    fun removeListener(listener: OnImageDataChangeListener) {
        listeners.remove(listener)
    }


    /**
     * 遍历 api>=29 共用目录中的图片
     *  @param type 0,all 1,wechat 2,QQ
     */
    private fun traverseCommonDirectory(
        documentFile: DocumentFile,
        constraint: Array<String>,
        type:Int
    ) {
        // An exception thrown while listing a directory is not caught here. It reaches the
        // per-entry handler in the calling task, which drops the rest of that tree.
        val length = documentFile.listFiles()
        for (file in length) {
            if (file.isDirectory) {
                LogUtils.w("GlobalImageLivedata", "traverseCommonDirectory documentFiles isStop = $isStop")
                // The walk is depth first. After a stop the loop still visits the remaining
                // siblings but does not descend into them.
                if (!(isStop)) {
                    traverseCommonDirectory(file, constraint,
                        type
                    )
                }
            } else {
                // Only the file branch is guarded, so one unreadable file, such as one whose uri
                // has a null path, is skipped without ending the walk.
                try {
                    LogUtils.w("GlobalImageLivedata", "traverseCommonDirectory changeImage isStop = $isStop")
                    if (!(isStop)) {
                        LogUtils.w("GlobalImageLivedata", "traverseCommonDirectory changeImage path = ${file.uri.path!!}")
                        // The cheap path constraint runs before checkImage, so files whose path
                        // does not match never have their content read.
                        if (ImageLeiUtil.isAccordConstraint(file.uri.path!!, constraint)) {
                            if(ImageLeiUtil.checkImage(file.uri)){
                                LogUtils.w("GlobalImageLivedata", "traverseCommonDirectory changeImage type = $type")
                                // Unlike the File walker, this one applies no minimum size, and it
                                // reports a content Uri rather than a file path.
                                val info =
                                    ImageInfo(file.lastModified(), file.uri, file.length(),false, true, type)
                                info.name = file.name
                                callback(info)
                            }
                        }
                    }
                } catch(e: Exception) {
                    LogUtils.w("GlobalImageLivedata", "Exception =$e")
                }
            }
        }
    }

    /**
     *  遍历目录中的图片文件
     *
     *  @param type 0,all,1,wechat,2，QQ
     */
    private fun checkFileOfDirectoryImage(
        fileArr: Array<File>,
        constraint: Array<String>,
        type: Int
    ) {

        // Recursion is depth first, with no handler per file. An exception here goes up to the
        // per-entry handler in ImageStorageScanThread.
        for (file in fileArr) {
            if (file.isDirectory) {
                LogUtils.w("GlobalImageLivedata", "checkFileOfDirectoryImage fileArr isStop = $isStop")
                if (!(isStop)) {
                    // A null or empty listing is skipped, so unreadable or empty directories add
                    // nothing.
                    val fileList = Utils.getFileList(file.absolutePath)
                    fileList?.apply {
                        if (!fileList.isNullOrEmpty()) {
                            checkFileOfDirectoryImage(fileList, constraint, type)
                        }
                    }
                }
            }else
            {
                LogUtils.w("GlobalImageLivedata", "checkFileOfDirectoryImage changeImage isStop = $isStop")
                if (!(isStop)) {
                    val fileLength = file.length()
                    val path = file.path
                    LogUtils.w("GlobalImageLivedata", "checkFileOfDirectoryImage changeImage path = $path")
                    // Files of 1024 bytes or less are skipped before any other check: 1024 bytes
                    // is skipped and 1025 goes on to the constraint test.
                    if (fileLength <= 1024) {
                        continue
                    }
                    if (ImageLeiUtil.isAccordConstraint(path, constraint)) {
                        // Decoding comes after the size and constraint checks, so only candidate
                        // files are opened.
                        if (isImage(path)) {
                            val string = BaseApp.instance.getString(R.string.restore_folder_path_photo)
                            // Any path containing the text of the restore_folder_path_photo string
                            // resource is left out of the results.
                            if (!path.contains(string)) {
                                LogUtils.w("GlobalImageLivedata", "checkFileOfDirectoryImage changeImage type = $type")
                                callback(
                                    ImageInfo(
                                        file.lastModified(),
                                        path,
                                        fileLength,false, type
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Reads only the header: with inJustDecodeBounds set, BitmapFactory fills in outWidth and
         * outHeight without allocating pixels.
         */
        fun isImage(path: String): Boolean {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                // BitmapFactory leaves the bounds at -1 when it cannot decode the file, so
                // unreadable or non-image files return false.
                return if (options.outWidth == -1 || options.outHeight == -1) false else true
            }

    }

}
