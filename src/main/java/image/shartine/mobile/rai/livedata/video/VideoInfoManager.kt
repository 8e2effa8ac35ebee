/*
 * Finds video files for the all, WeChat and QQ categories and hands each hit to the registered
 * listeners. Each start method stores the category in fileType, clears the stop flag and submits
 * runnables to a small thread pool. One runnable walks plain File paths in external storage; the
 * others walk DocumentFile trees for the Android 11 data directories, resolved through
 * LiveDataTools. Both walks filter by path constraint and video type, build an ImageInfo and pass
 * it to callback on the worker thread. Unless stopThread was called, finishing walks post a
 * ScanVideoOverEvent on EventBus so waiting code learns the scan ended.
 */
package image.shartine.mobile.rai.livedata.video

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.LogUtils
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanVideoOverEvent
import image.shartine.mobile.rai.livedata.LiveDataTools
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.AllVideo11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.AllVideoAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.AllVideoEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.QQVideoAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.QQVideoEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.QQideo11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.WechatVideo11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.WechatVideoAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.video.WechatVideoEnum
import image.shartine.mobile.rai.livedata.executeScan
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.ImageLeiUtil
import image.shartine.mobile.rai.widget.Utils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoInfoManager {

    /**
     * Listeners that callback notifies from pool threads, in the order they were added; a listener
     * added twice is called twice for every result.
     */
    private val listeners: MutableList<OnVideoDataChangeListener> = mutableListOf()
    /**
     * Resolves the data-directory enum paths into DocumentFile roots for the three data-directory
     * runnables.
     */
    private val dataTools = LiveDataTools(BaseApp.instance)

    /**
     * Cooperative stop flag shared by every task. The walks check it before descending into
     * folders and before reporting files, and finish events are skipped while it is set. Every
     * start method resets it to false.
     */
    private var isStop = false

    /**
     * Category tag for results and finish events: 0 for all, 1 for WeChat, 2 for QQ, as set by the
     * start methods. Runnables read it when they run, not when they are submitted, so a later
     * start call retags work that is still queued or running.
     */
    private var fileType = 0

    /**
     * Shared by all start methods, so scans from different categories queue on the same threads.
     */
    private lateinit var executorService: ExecutorService

    init {
        try {
            val count = Runtime.getRuntime().availableProcessors()
            // The pool size is the core count capped at 3. For example, 8 cores give 3 threads and
            // 2 cores give 2.
            val useCount = if (count > 3) 3 else count
            executorService =
                Executors.newFixedThreadPool(useCount)
        } catch (e: Exception) {
            // If creating the pool throws, executorService stays uninitialized, and any later
            // start call throws UninitializedPropertyAccessException.
            e.printStackTrace()
        }
    }

    /**
     * 停止操作
     */
    fun stopThread() {
        Log.w("GlobalVideoLivedata", "stopThread()")
        // Queued tasks are not cancelled. They still run, but the walks stop descending, report
        // nothing and post no finish event.
        isStop = true
    }

    /**
     * 扫描全部
     */
    fun startAllScan() {
        isStop = false
        fileType = 0
        // On SDK 29 and above the external storage walk and the Android 11 "all" data directory
        // walk run one after the other in one task, so that walk's finish event follows every
        // storage result; on SDK 29 and below the storage walk is the only task.
        executorService.executeScan(VideoStorageScanThread(0), VideoAllScanThread())
        // When this is true, the WeChat and QQ data-directory walks run as separate pool tasks.
        // Each posts its own finish event with fileType 0, so one all-scan that is not stopped can
        // yield up to three ScanVideoOverEvent posts.
        if (AppUtil.isOverAndroidSdk29()) {
            executorService.execute(VideoWechatScanThread())
            executorService.execute(VideoQQScanThread())
        }
    }


    /**
     * 微信
     */
    fun startWechatScan() {
        isStop = false
        fileType = 1
        // Type 1 makes the storage walk use the WeChat path enums, paired with the WeChat
        // data-directory walk.
        executorService.executeScan(VideoStorageScanThread(1), VideoWechatScanThread())
    }

    /**
     * QQ
     */
    fun startQQScan() {
        isStop = false
        fileType = 2
        // Type 2 makes the storage walk use the QQ path enums, paired with the QQ data-directory
        // walk.
        executorService.executeScan(VideoStorageScanThread(2), VideoQQScanThread())
    }

    companion object {
        private val TAG = VideoInfoManager::class.java.simpleName
    }

    /**
     * Runs on whichever pool thread found the file and calls the listeners in turn. Listener code
     * that needs the main thread has to switch to it on its own.
     */
    private fun callback(msg: ImageInfo) {
        listeners.forEach {
            it.changeVideo(msg)
        }
    }

    fun setListener(listener: OnVideoDataChangeListener) {
        // No duplicate check is made here.
        listeners.add(listener)
    }

    fun removeListener(listener: OnVideoDataChangeListener) {
        // Removes only the first matching entry, so a listener added twice still gets results
        // once.
        listeners.remove(listener)
    }

    /**
     * 遍历 Android 11.0 之后的 data 目录
     * @param documentFile 文件或文件夹
     */
    private fun traverseCommonDirectory(
        documentFile: DocumentFile,
        constraint: Array<String>,
        type: Int
    ) {
        // Depth-first walk of a DocumentFile tree. Unlike the storage walk, it has no minimum file
        // size and no restore-folder exclusion. It builds each ImageInfo from the content uri and
        // takes the display name from the DocumentFile.
        val files = documentFile.listFiles()
        for (childFile in files) {
            if (childFile.isDirectory) {
                // Stop is checked only before descending. Files in the current folder are still
                // visited, but none of them passes the stop check below.
                if (!isStop) {
                    traverseCommonDirectory(childFile, constraint, type)
                }
            } else {
                LogUtils.w(
                    "GlobalVideoLivedata",
                    "视频扫描中，traverseCommonDirectory ChildFile path =${childFile.uri.path}"
                )
                // A null uri path makes !! throw inside this try, so that file is only logged and
                // skipped while the loop goes on.
                try {
                    if (!isStop && ImageLeiUtil.isAccordConstraint(childFile.uri.path!!, constraint)
                        && ImageLeiUtil.isVideo(childFile.uri.path!!)
                    ) {
                        // Uri-based ImageInfo with the category type passed last, unlike the
                        // path-based one built in checkFileOfDirectoryImage.
                        val file = ImageInfo(
                            childFile.lastModified(),
                            childFile.uri,
                            childFile.length(),
                            false,
                            true,
                            type
                        )
                        // The name comes from the DocumentFile because the uri path here is a
                        // content path, not a file path.
                        file.name = childFile.name
                        callback(file)
                    }
                } catch (e: Exception) {
                    LogUtils.w("GlobalVideoLivedata", "Exception =$e")
                }
            }
        }
    }

    /**
     * 遍历外部存储的中的信息
     * @param fileListImage
     */
    private fun checkFileOfDirectoryImage(
        fileListImage: Array<File>,
        constraint: Array<String>,
        type: Int
    ) {
        // Depth-first walk over plain Files. Each folder is listed again through
        // Utils.getFileList, and a null or empty listing ends that branch.
        for (file: File in fileListImage) {
            if (file.isDirectory) {
                if (!isStop) {
                    val childFile: Array<File>? = Utils.getFileList(file.absolutePath)
                    if (childFile != null && childFile.isNotEmpty()) {
                        checkFileOfDirectoryImage(childFile, constraint, type)
                    }
                }
            } else {
                if (!isStop) {
                    val length = file.length()
                    val path = file.path
                    LogUtils.w("GlobalVideoLivedata", "视频扫描==外部存储遍历到的文件，path =$path")
                    // Files of 1024 bytes or less are ignored. For example, a 1024-byte file is
                    // skipped and a 1025-byte file goes on to the checks.
                    if (length > 1024) {
                        // The constraint match is checked before the video type, and both must
                        // pass.
                        val constraints = ImageLeiUtil.isAccordConstraint(path, constraint)
                        if (constraints && ImageLeiUtil.isVideo(path)) {
                            val restorePath =
                                BaseApp.instance.getString(R.string.restore_folder_path_photo)
                            // Skips any path that contains the restore_folder_path_photo string
                            // and moves on to the next file without reporting it.
                            if (path.contains(restorePath)) continue
                            // Path-based ImageInfo; the file size is reused from the length read
                            // above.
                            val imageInfo = ImageInfo(
                                file.lastModified(),
                                path,
                                length,
                                false,
                                type
                            )
                            callback(imageInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * 遍历所有自定义安卓11.0以上 的目录
     */
    inner class VideoAllScanThread : Runnable {
        /**
         * Each directory has its own try. A failing directory is logged, the rest are still
         * walked, and the finish event is still posted afterwards.
         */
        override fun run() {
            LogUtils.w("GlobalVideoLivedata", "-------------开始视频 data目前文件遍历操作-----------")
            val avades = AllVideoAndroidData11Enum.values()
            for (avade in avades) {
                try {
                    val document =
                        dataTools.getCommonDirectory(avade.path)
                    // 判断对应文件夹是否有效,不存在的目录，直接返回 null
                    document?.let {
                        // Results are tagged with fileType as read at this moment.
                        traverseCommonDirectory(it, avade.constraint, fileType)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalVideoLivedata", "VideoAllScanThread unused2 =$e")
                }
            }
            if (!isStop) {
                // When this runnable runs in startAllScan, this event carries type 0.
                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
            }
        }
    }

    /**
     * 遍历所有自定义安卓11.0以上 Wechat目录
     */
    inner class VideoWechatScanThread : Runnable {
        /**
         * Works like VideoAllScanThread, but over the WeChat data-directory enums. Under
         * startAllScan it runs as its own task and posts its own finish event, tagged 0.
         */
        override fun run() {
            LogUtils.w(TAG, "-------------开始Wechat 视频 data目前文件遍历操作-----------")
            val wvades = WechatVideoAndroidData11Enum.values()
            for (wvade in wvades) {
                try {
                    val document =
                        dataTools.getCommonDirectory(wvade.path)
                    // 判断对应文件夹是否有效,不存在的目录，直接返回 null
                    document?.let {
                        traverseCommonDirectory(it, wvade.constraint, fileType)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalVideoLivedata", "VideoWechatScanThread unused2 =$e")
                }
            }
            LogUtils.w(TAG, "-------------结束Wechat视频 data目前文件遍历操作-----------")
            // The event is skipped when stopped, so a stopped scan gives no finish signal from
            // this task.
            if (!isStop) {
                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
            }
        }
    }

    /**
     * 遍历所有自定义安卓11.0以上 QQ目录
     */
    inner class VideoQQScanThread : Runnable {
        /**
         * Works like VideoAllScanThread, but over the QQ data-directory enums. Under startAllScan
         * it also runs as a separate task with its own finish event.
         */
        override fun run() {
            LogUtils.w("GlobalVideoLivedata", "-------------开始QQ视频 data目前文件遍历操作-----------")
            val qqvades = QQVideoAndroidData11Enum.values()
            for (qqvade in qqvades) {
                try {
                    val document =
                        dataTools.getCommonDirectory(qqvade.path)
                    // 判断对应文件夹是否有效,不存在的目录，直接返回 null
                    document?.let {
                        traverseCommonDirectory(it, qqvade.constraint, fileType)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalVideoLivedata", "VideoQQScanThread unused2 =$e")
                }
            }
            if (!isStop) {
                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
            }
        }
    }

    /**
     * 扫描外部存储中的视频
     * 安卓10以下扫描结束后发送结束事件
     */
    inner class VideoStorageScanThread(private val type: Int) : Runnable {
        /**
         * type picks which path enums to walk, while results and events use fileType. A type other
         * than 0, 1 or 2 walks nothing.
         */
        override fun run() {
            try {
                LogUtils.w(TAG, "-------------外部存储空间视频扫描遍历")
                // When this check is true, this walk posts no ScanVideoOverEvent and leaves the
                // finish signal to the data-directory runnables.
                if (AppUtil.isOverAndroidSdk29()) {
                    when (type) {
                        0 -> {
                            val aves = AllVideo11Enum.values()
                            for (ave in aves) {
                                if ("oppo" == "vivo" && ave.path.contains("/999/")) {
                                    continue
                                }
                                try {
                                    val file = File(ave.path)
                                    // Missing roots are skipped. An exception from one root is
                                    // logged, and the next root is still walked.
                                    if (file.exists()) {
                                        val fileImage = Utils.getFileList(ave.path)
                                        checkFileOfDirectoryImage(fileImage, ave.constraint, fileType)
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalVideoLivedata", "AllVideo11Enum unused1 =$e")
                                }
                            }

                        }
                        1 -> {
                            val wves = WechatVideo11Enum.values()
                            for (wve in wves) {
                                if ("oppo" == "vivo" && wve.path.contains("/999/")) {
                                    continue
                                }
                                try {
                                    val file = File(wve.path)
                                    if (file.exists()) {
                                        val wechatImages = Utils.getFileList(wve.path)
                                        checkFileOfDirectoryImage(wechatImages,
                                            wve.constraint,
                                            fileType)
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalVideoLivedata", "WechatVideo11Enum unused1 =$e")
                                }
                            }

                        }
                        2 -> {
                            val qqes = QQideo11Enum.values()
                            for (qqe in qqes) {
                                if ("oppo" == "vivo"
                                    && qqe.path.contains("/999/")
                                ) {
                                    continue
                                }
                                try {
                                    val file = File(qqe.path)
                                    if (file.exists()) {
                                        val fileImage = Utils.getFileList(qqe.path)
                                        checkFileOfDirectoryImage(fileImage, qqe.constraint, fileType)
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalVideoLivedata",
                                        "QQVideoAndroidData11Enum unused1 =$e")
                                }
                            }
                        }
                    }
                } else {
                    // In this branch there is no data-directory walk to signal the end, so each
                    // case posts the finish event itself after walking its roots, unless stopped.
                    when (type) {
                        0 -> {
                            val aves = AllVideoEnum.values()
                            for (ave in aves) {
                                try {
                                    val file = File(ave.path)
                                    if (file.exists()) {
                                        val aveImage = Utils.getFileList(ave.path)
                                        checkFileOfDirectoryImage(aveImage, ave.constraint, fileType)
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalVideoLivedata", "AllVideoEnum unused1 =$e")
                                }
                            }
                            if (!isStop) {
                                // This event is posted after every storage result has gone through
                                // callback.
                                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
                            }
                        }
                        1 -> {
                            val wves = WechatVideoEnum.values()
                            for (wve in wves) {
                                try {
                                    val file = File(wve.path)
                                    if (file.exists()) {
                                        val wechatImages = Utils.getFileList(wve.path)
                                        checkFileOfDirectoryImage(wechatImages,
                                            wve.constraint,
                                            fileType)
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalVideoLivedata", "WechatVideoEnum unused1 =$e")
                                }
                            }
                            if (!isStop) {
                                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
                            }
                        }
                        2 -> {
                            val qqves = QQVideoEnum.values()
                            for (qqve in qqves) {
                                try {
                                    val file = File(qqve.path)
                                    if (file.exists()) {
                                        val qqImages = Utils.getFileList(qqve.path)
                                        checkFileOfDirectoryImage(qqImages,
                                            qqve.constraint,
                                            fileType)
                                    }
                                } catch (e: Exception) {
                                    // Reached for QQ roots even though the log text names the
                                    // WeChat enum.
                                    Log.w("GlobalVideoLivedata", "WechatVideoEnum unused1 =$e")
                                }
                            }
                            if (!isStop) {
                                EventBus.getDefault().post(ScanVideoOverEvent(fileType))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Anything that escapes the per-root handlers is only logged here, and this
                // runnable then posts no finish event.
                Log.w("GlobalVideoLivedata", "VideoStorageScanThread unused1 =$e")
            }
        }
    }
}
