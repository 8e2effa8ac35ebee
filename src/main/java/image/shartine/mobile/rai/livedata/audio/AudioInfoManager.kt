/*
 * Scans device storage for audio files in three source sets (all audio, Wechat and QQ) and reports
 * each match to registered listeners as an ImageInfo. Each start method clears the shared stop
 * flag and hands executeScan a storage pass and a data pass of the same type, on a pool of at most
 * three threads. The storage pass walks java.io.File trees from enum path lists, choosing one of
 * two list families by AppUtil.isOverAndroidSdk29(). The data pass resolves DocumentFile
 * directories through LiveDataTools and walks those instead. Both passes filter by the enum's
 * constraint and ImageLeiUtil.isAudio, and the pass that owns completion posts a
 * ScanAudioOverEvent with its source tag unless stopThread was called.
 */
package image.shartine.mobile.rai.livedata.audio

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.LogUtils
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanAudioOverEvent
import image.shartine.mobile.rai.livedata.LiveDataTools
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.AllAudio11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.AllAudioAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.AllAudioEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.QQAudio11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.QQAudioAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.QQAudioEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.WechatAudio11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.WechatAudioAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.audio.WechatAudioEnum
import image.shartine.mobile.rai.livedata.executeScan
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.ImageLeiUtil
import image.shartine.mobile.rai.widget.Utils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/**
 * @Description: Android10 以上都走扫描data的逻辑，Android10以下走外部存储路径
 */
class AudioInfoManager {

    /**
     * Shared by every pass of every running scan. The start methods clear it and stopThread sets
     * it. The walkers check it before descending or reporting a file, and each completion post is
     * guarded by it, so a stopped scan ends silently with no ScanAudioOverEvent.
     */
    private var isStop = false

    /**
     * Assigned only in init, and every start method submits its two passes to it through
     * executeScan.
     */
    private lateinit var executorService: ExecutorService

    /**
     * Every accepted ImageInfo goes to all listeners in insertion order. A listener added twice is
     * called twice per file.
     */
    private val listeners: MutableList<OnAudioDataChangeListener> = ArrayList()

    /**
     * Used only by the three data passes to turn an enum path into a DocumentFile. A null result
     * makes the pass skip that entry.
     */
    private var dataTools = LiveDataTools(BaseApp.instance)


    companion object {
        private val TAG: String = AudioInfoManager::class.java.simpleName
    }

    /**
     * The pool size is the processor count capped at three. With 8 cores the pool gets 3 threads,
     * and with 2 cores it gets 2.
     */
    init {
        try {
            val core = Runtime.getRuntime().availableProcessors()
            val realCore = if (core > 3) 3 else core
            executorService = Executors.newFixedThreadPool(realCore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This does not interrupt or shut down the pool. Running walks notice the flag at their next
     * check, so a file already being reported still reaches listeners. The pool stays usable, and
     * the next start call clears the flag again.
     */
    fun stopThread() {
        Log.w("GlobalAudioLivedata", " stopThread()")
        isStop = true
    }

    /**
     * Clearing the flag is what makes the manager reusable after stopThread. Scans started
     * together share the one flag, so a single stopThread halts all of them.
     */
    fun startAllScan() {
        isStop = false
        // Type 0 selects the all-audio path lists, 1 the Wechat lists and 2 the QQ lists; the same
        // number is stamped on every ImageInfo so listeners can tell the sources apart.
        // On SDK 29 and above the storage pass and the data-directory pass run one after the
        // other in a single task, so the data pass's completion event follows every storage
        // result; both deliver results through callback.
        executorService.executeScan(AudioStorageScanThread(0), AudioAllScanThread())
    }

    /**
     * Same flow as startAllScan with type 1, so results carry 1 and completion uses the
     * wechat_scan tag.
     */
    fun startWechatScan() {
        isStop = false
        executorService.executeScan(AudioStorageScanThread(1), AudioWechatScanThread())
    }

    /**
     * Same flow as startAllScan with type 2, so results carry 2 and completion uses the qq_scan
     * tag.
     */
    fun startQQScan() {
        isStop = false
        executorService.executeScan(AudioStorageScanThread(2), AudioQQScanThread())
    }

    //将文件发送到监听的界面回调
    private fun callback(msg: ImageInfo) {
        // Called from inside the scan runnables, so changeAudio runs on whatever thread executes
        // them, once per accepted file, with no deduplication between calls.
        for (listener in listeners) {
            listener.changeAudio(msg)
        }
    }

    fun setListener(listener: OnAudioDataChangeListener) {
        listeners.add(listener)
    }

    /**
     * Removes only the first equal entry. Removing a listener that was never added changes
     * nothing.
     */
    fun removeListener(listener: OnAudioDataChangeListener) {
        listeners.remove(listener)
    }

    /**
     * 扫描data某个路径下的音频
     */
    private fun traverseCommonDirectory(
        documentFile: DocumentFile,
        constraint: Array<String>,
        type: Int
    ) {
        // Depth-first walk of a DocumentFile tree, and the type argument is copied unchanged into
        // every ImageInfo. Unlike the storage walk, there is no minimum size and no exclusion of
        // the app's own folders.
        for (file in documentFile.listFiles()) {
            if (file.isDirectory) {
                // After a stop, the current directory is still listed to its end, but no deeper
                // directory is entered.
                if (!isStop) {
                    traverseCommonDirectory(file, constraint, type)
                }
            } else {
                // Logged before the stop check, so file entries keep appearing in the log after
                // stopThread until the listing ends.
                LogUtils.w(
                    "GlobalAudioLivedata",
                    "音频文件 ---- traverseCommonDirectory ChildFile path =" + file.uri.path
                )
                // The try covers one file at a time. A failure, including the NullPointerException
                // that !! throws when the uri has no path, skips only that file.
                try {
                    if (isStop) continue
                    // Uses the two-argument constraint check, without the isFilter flag the
                    // storage walk passes.
                    if (ImageLeiUtil.isAccordConstraint(
                            file.uri.path!!,
                            constraint
                        ) && ImageLeiUtil.isAudio(path = file.uri.path!!)
                    ) {
                        // Built from the DocumentFile uri, not a path string, and the name is set
                        // separately afterwards.
                        val imageInfo =
                            ImageInfo(file.lastModified(), file.uri, file.length(), false, true, type)
                        imageInfo.name = file.name
                        callback(imageInfo)
                    }
                } catch (e: Exception) {
                    LogUtils.w("GlobalAudioLivedata", "Exception =" + e)
                }
            }
        }
    }


    /**
     * 扫描外部存储某个路径下的音频
     */
    private fun checkFileOfDirectoryImage(
        fileArr: Array<File>,
        constraint: Array<String>,
        type: Int,
        isFilter: Boolean
    ) {
        // Recursive walk over java.io.File entries. Subdirectories are relisted through
        // Utils.getFileList by absolute path.
        for (file in fileArr) {
            if (file.isDirectory) {
                if (!isStop) {
                    //递归判断子文件
                    val fileList = Utils.getFileList(file.absolutePath)
                    // A null or empty listing ends the descent for that directory without a
                    // callback.
                    if (fileList != null && fileList.isNotEmpty()) {
                        //递归遍历
                        checkFileOfDirectoryImage(fileList, constraint, type, isFilter)
                    }
                }
            } else {
                if (!isStop) {
                    val size = file.length()
                    val path = file.path
                    LogUtils.w("GlobalAudioLivedata", "外部存储遍历到的音频文件，path =$path")
                    // Files of 1024 bytes or less are dropped before any path check: a 1024-byte
                    // file is skipped and a 1025-byte file goes on to the filters.
                    if (size > 1024) {
                        //筛选出音频文件
                        if (ImageLeiUtil.isAccordConstraint(
                                path,
                                constraint,
                                isFilter
                            ) && ImageLeiUtil.isAudio(path)
                        ) {
                            //判断是否是本App的存放音频的路径,是的话，扫描到就不加入
                            if (path.contains(BaseApp.instance.getString(R.string.restore_folder_path_photo))) {
                                continue
                            }
                            //增加rai 和 temp11两个屏蔽词
                            if (path.contains("rai") || path.contains("temp11")) {
                                // Both are plain substring tests on the full path, so any folder
                                // or file whose name contains rai, such as trains, is excluded as
                                // well.
                                continue
                            }
                            //加入集合
                            val imageInfo = ImageInfo(file.lastModified(), path, size, false, type)
                            callback(imageInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * 扫描外部存储路径
     */
    inner class AudioStorageScanThread(private val type: Int) : Runnable {

        /**
         * Picks the list family by AppUtil.isOverAndroidSdk29() and the list by type. Any type
         * other than 0, 1 or 2 matches no branch and the pass does nothing. Each enum entry has
         * its own try, so a failing path skips only that entry.
         */
        override fun run() {
            try {
                LogUtils.w("GlobalAudioLivedata", "-------------外部存储空间遍历")
                // In this branch every walk passes isFilter as false, and no completion event is
                // posted here.
                if (AppUtil.isOverAndroidSdk29()) {
                    //Android11 及以上
                    when (type) {
                        0 -> {
                            //所有音频文件的路径
                            val list = AllAudio11Enum.values()
                            for (enum in list) {
                                try {
                                    //vivo 机型跳过 /999/ 路径
                                    if ("oppo" == "vivo") {
                                        if (!enum.path.contains("/999/")) {
                                            if (File(enum.path).exists()) {
                                                val fileArr = Utils.getFileList(enum.path)
                                                checkFileOfDirectoryImage(
                                                    fileArr,
                                                    enum.constraint,
                                                    0,
                                                    false
                                                )
                                            }
                                        }
                                    } else {
                                        // A path that does not exist is skipped without being
                                        // listed.
                                        if (File(enum.path).exists()) {
                                            val fileArr = Utils.getFileList(enum.path)
                                            checkFileOfDirectoryImage(
                                                fileArr,
                                                enum.constraint,
                                                0,
                                                false
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "AllAudio11Enum unused1 =$e")
                                }
                            }
                        }
                        1 -> {
                            //微信音频文件的路径
                            val list = WechatAudio11Enum.values()
                            for (enum in list) {
                                try {
                                    //vivo 机型跳过 /999/ 路径
                                    if ("oppo" == "vivo") {
                                        if (!enum.path.contains("/999/")) {
                                            if (File(enum.path).exists()) {
                                                val fileArr = Utils.getFileList(enum.path)
                                                checkFileOfDirectoryImage(
                                                    fileArr,
                                                    enum.constraint,
                                                    1,
                                                    false
                                                )
                                            }
                                        }
                                    } else {
                                        if (File(enum.path).exists()) {
                                            val fileArr = Utils.getFileList(enum.path)
                                            checkFileOfDirectoryImage(
                                                fileArr,
                                                enum.constraint,
                                                1,
                                                false
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "WechatAudio11Enum unused1 =$e")
                                }

                            }
                        }
                        2 -> {
                            //QQ音频文件的路径
                            val list = QQAudio11Enum.values()
                            for (enum in list) {
                                try {
                                    //vivo 机型跳过 /999/ 路径
                                    if ("oppo" == "vivo") {
                                        if (!enum.path.contains("/999/")) {
                                            if (File(enum.path).exists()) {
                                                val fileArr = Utils.getFileList(enum.path)
                                                checkFileOfDirectoryImage(
                                                    fileArr,
                                                    enum.constraint,
                                                    2,
                                                    false
                                                )
                                            }
                                        }
                                    } else {
                                        //QQ音频文件的路径
                                        if (File(enum.path).exists()) {
                                            val fileArr = Utils.getFileList(enum.path)
                                            checkFileOfDirectoryImage(
                                                fileArr,
                                                enum.constraint,
                                                2,
                                                false
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "QQAudio11Enum unused1 =$e")
                                }
                            }
                        }
                    }
                } else {
                    //Android11 以下
                    when (type) {
                        // Only this list passes each entry's own isFilter. The Wechat and QQ lists
                        // below pass false.
                        0 -> {
                            //所有音频文件的路径
                            val list = AllAudioEnum.values()
                            for (enum in list) {
                                try {
                                    //判断存在性
                                    if (File(enum.path).exists()) {
                                        val fileArr = Utils.getFileList(enum.path)
                                        checkFileOfDirectoryImage(
                                            fileArr,
                                            enum.constraint,
                                            0,
                                            enum.isFilter
                                        )
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "AllAudioEnum unused1 =$e")
                                }
                            }
                            // In this branch the storage pass owns completion. The tag is posted
                            // after every entry has been tried, whether it succeeded or not,
                            // unless stopThread was called meanwhile.
                            if (!isStop) {
                                EventBus.getDefault().post(ScanAudioOverEvent("all_scan"))
                            }
                        }
                        1 -> {
                            //微信音频文件的路径
                            val list = WechatAudioEnum.values()
                            for (enum in list) {
                                try {
                                    //判断存在性
                                    if (File(enum.path).exists()) {
                                        val fileArr = Utils.getFileList(enum.path)
                                        checkFileOfDirectoryImage(
                                            fileArr,
                                            enum.constraint,
                                            1,
                                            false
                                        )
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "WechatAudioEnum unused1 =$e")
                                }
                            }
                            // Posted after all Wechat entries, unless stopped.
                            if (!isStop) {
                                EventBus.getDefault().post(ScanAudioOverEvent("wechat_scan"))
                            }
                        }
                        2 -> {
                            //QQ音频文件的路径
                            val list = QQAudioEnum.values()
                            for (enum in list) {
                                try {
                                    //判断存在性
                                    if (File(enum.path).exists()) {
                                        val fileArr = Utils.getFileList(enum.path)
                                        checkFileOfDirectoryImage(
                                            fileArr,
                                            enum.constraint,
                                            2,
                                            false
                                        )
                                    }
                                } catch (e: Exception) {
                                    Log.w("GlobalAudioLivedata", "WechatAudioEnum unused1 =$e")
                                }
                            }
                            // Posted after all QQ entries, unless stopped.
                            if (!isStop) {
                                EventBus.getDefault().post(ScanAudioOverEvent("qq_scan"))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches failures outside the per-entry tries, such as the SDK check or the
                // EventBus post, so the runnable itself never throws.
                Log.w("GlobalAudioLivedata", "AudioStorageScanThread unused1 =$e")
            }
        }
    }

    /**
     * 扫描 data整个下面会可能保存有音频文件的路径
     */
    inner class AudioAllScanThread : Runnable {

        /**
         * Walks each AllAudioAndroidData11Enum directory in order with type 0. Entries that
         * resolve to null, or whose walk throws, are skipped, and the loop goes on.
         */
        override fun run() {
            LogUtils.w("GlobalAudioLivedata", "-------------开始 data目前音频文件遍历操作-----------")
            val enums = AllAudioAndroidData11Enum.values()
            for (enum in enums) {
                try {
                    // The result decides the entry: null skips it, anything else is walked with
                    // that entry's constraint.
                    val commonDirectory = dataTools.getCommonDirectory(enum.path)
                    if (commonDirectory == null) {
                        continue
                    } else {
                        traverseCommonDirectory(commonDirectory, enum.constraint, 0)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalAudioLivedata", "AudioAllScanThread =$e")
                }
            }
            // Above SDK 29 the completion event comes only from this data pass, not from the
            // storage pass, which runs to its end before this pass in the same task.
            if (!isStop) {
                EventBus.getDefault().post(ScanAudioOverEvent("all_scan"))
            }
        }
    }

    /**
     * 扫描 data整个下面《微信》会可能保存有音频文件的路径
     */
    inner class AudioWechatScanThread : Runnable {

        /**
         * Same flow as the all-audio data pass, using the Wechat list, type 1 and the wechat_scan
         * tag.
         */
        override fun run() {
            LogUtils.w("GlobalAudioLivedata", "-------------开始Wechat data目前音频文件遍历操作-----------")
            val enums = WechatAudioAndroidData11Enum.values()
            for (enum in enums) {
                try {
                    val commonDirectory = dataTools.getCommonDirectory(enum.path)
                    if (commonDirectory == null) {
                        continue
                    } else {
                        traverseCommonDirectory(commonDirectory, enum.constraint, 1)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalAudioLivedata", "AudioWechatScanThread unused2 =$e")
                }
            }
            // Posted once all entries have been tried, skipped or not, unless stopThread was
            // called.
            if (!isStop) {
                EventBus.getDefault().post(ScanAudioOverEvent("wechat_scan"))
            }
        }
    }

    /**
     * 扫描 data整个下面《QQ》会可能保存有音频文件的路径
     */
    inner class AudioQQScanThread : Runnable {

        /**
         * Same flow as the all-audio data pass, using the QQ list, type 2 and the qq_scan tag.
         */
        override fun run() {
            LogUtils.w("GlobalAudioLivedata", "-------------开始QQ data目前音频文件遍历操作-----------")
            val enums = QQAudioAndroidData11Enum.values()
            for (enum in enums) {
                try {
                    val commonDirectory = dataTools.getCommonDirectory(enum.path)
                    if (commonDirectory == null) {
                        continue
                    } else {
                        traverseCommonDirectory(commonDirectory, enum.constraint, 2)
                    }
                } catch (e: Exception) {
                    Log.w("GlobalAudioLivedata", "AudioQQScanThread unused2 =$e")
                }
            }
            // Posted once all entries have been tried, skipped or not, unless stopThread was
            // called.
            if (!isStop) {
                EventBus.getDefault().post(ScanAudioOverEvent("qq_scan"))
            }
        }
    }
}
