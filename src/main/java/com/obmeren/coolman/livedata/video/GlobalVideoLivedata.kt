/*
 * Collects video ImageInfo entries into three lists, for all storage, WeChat and QQ. Two sources
 * feed them: a VideoService list loaded on a plain thread, and a VideoInfoManager listener called
 * for each found item. startThread clears one scope's list, resets its counter and starts both
 * sources. Each ScanVideoOverEvent of that type counts the counter down, and reaching the
 * completion value drops system entries, sorts by imgSize largest first and posts a ScanEvent.
 * Every added item posts a ScanNotifyEvent with its type, the getters hand out shallow copies, and
 * one shared instance comes from getInstance and is registered on EventBus when built.
 */
package com.obmeren.coolman.livedata.video

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.core.event.ScanVideoOverEvent
import image.shartine.mobile.rai.livedata.service.VideoService
import image.shartine.mobile.rai.livedata.video.OnVideoDataChangeListener
import image.shartine.mobile.rai.livedata.video.VideoInfoManager
import image.shartine.mobile.rai.utils.AppUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GlobalVideoLivedata : LiveData<ImageInfo>() {
    /**
     * Set by the first listener call after startThread, so the shuffle ticker is restarted at most
     * once per startThread.
     */
    private var isUpdate: Boolean = false
    private var disposable: Disposable? = null
    /**
     * stopThread sets these to true for scopes whose counter had not reached completion;
     * startThread clears the one it restarts.
     */
    var isAllStopScan = false
    var isWechatStopScan = false
    var isQqStopScan = false

    //利用原子类判断数字是否为0
    private val allAtomicInteger = AtomicInteger(3)
    /**
     * The WeChat and QQ counters start at 1, so a single ScanVideoOverEvent of that type takes
     * each to 0 and completes it.
     */
    private val wechatAtomicInteger = AtomicInteger(1)
    private val qqAtomicInteger = AtomicInteger(1)

    private val videoService = VideoService(BaseApp.getInstance())

    /**
     * These are var because completion replaces each list with a filtered copy instead of editing
     * it in place.
     */
    private var videoAllInfoList = ArrayList<ImageInfo>()
    private var videoWechatInfoList = ArrayList<ImageInfo>()
    private var videoQQInfoList = ArrayList<ImageInfo>()
    /**
     * Receives up to 100 entries from each service load and is shuffled in place by the ticker;
     * every access locks on this list itself.
     */
    private val commonInfoList = ArrayList<ImageInfo>()

    /**
     * Within this class these only start true and are only ever set to false, by startThread and
     * on completion.
     */
    var isAllFirst = true
    var isWechatFirst = true
    var isQqFirst = true

    companion object {
        private val TAG = GlobalVideoLivedata::class.java.simpleName
        @SuppressLint("StaticFieldLeak")
        private lateinit var globalData: GlobalVideoLivedata
        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        fun getInstance(): GlobalVideoLivedata {
            globalData = if (::globalData.isInitialized) {
                globalData
            } else {
                GlobalVideoLivedata()
            }
            return globalData
        }
    }

    //实时更新
    private val listener = object : OnVideoDataChangeListener {
        @SuppressLint("CheckResult")
        override fun changeVideo(data: ImageInfo) {
            //进行变动数据集
            if (!isUpdate) {
                isUpdate = true
                // The old ticker is disposed first, because startThread resets isUpdate and a new
                // interval would otherwise run alongside the old one.
                disposable?.dispose()
                // Ticks every 144 ms on a new thread and reshuffles commonInfoList until dispose()
                // is called.
                disposable =
                    Observable.interval(144, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                        .subscribe { aLong ->
                            synchronized(commonInfoList) { Collections.shuffle(commonInfoList) }
                        }
            }
            // Type 0 goes to the all list, 1 to WeChat and 2 to QQ; any other type is ignored.
            // Only the type 0 add takes the instance lock, since the all loader thread and
            // dropSystemAndSortAll use it.
            when (data.type) {
                0 -> {
                    synchronized(this@GlobalVideoLivedata) { videoAllInfoList.add(data) }
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                    LogUtils.w(TAG, "changeVideo type = ${data.type}, videoAllInfoList.size =  ${videoAllInfoList.size}}")
                }
                1 -> {
                    videoWechatInfoList.add(data)
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                    LogUtils.w(TAG, "changeVideo type = ${data.type}, videoWechatInfoList.size =  ${videoWechatInfoList.size}}")
                }
                2 -> {
                    videoQQInfoList.add(data)
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                    LogUtils.w(TAG, "changeVideo type = ${data.type}, videoQQInfoList.size =  ${videoQQInfoList.size}}")
                }
            }
        }
    }

    /**
     * Replaced with a fresh instance on every startThread; the listener stays the same object.
     */
    private var videoInfoManager: VideoInfoManager? = null

    init {
        videoInfoManager = VideoInfoManager()
        // Wiring happens in init, so the listener and EventBus subscription are live as soon as
        // getInstance first builds the object.
        videoInfoManager?.setListener(listener)

        //Event 注册
        EventBus.getDefault().register(this)
    }

    fun getOtherVideoInfoList() : ArrayList<ImageInfo> {
        LogUtils.w(TAG, "videoAllInfoList = ${videoAllInfoList.size}")
        // The clone copies the list but shares the ImageInfo objects, so callers can reorder it
        // without touching the field.
        return videoAllInfoList.clone() as ArrayList<ImageInfo>
    }

    fun getWechatVideoInfoList() : ArrayList<ImageInfo> {
        LogUtils.w(TAG, "videoWechatInfoList = ${videoWechatInfoList.size}")
        return videoWechatInfoList.clone() as ArrayList<ImageInfo>
    }

    fun getQQIVideoInfoList() : ArrayList<ImageInfo> {
        LogUtils.w(TAG, "videoQQInfoList = ${videoQQInfoList.size}")
        return videoQQInfoList.clone() as ArrayList<ImageInfo>
    }

    /**
     * ASYNC runs this on a background thread, which is why the counters are atomic.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(it: ScanVideoOverEvent) {
        LogUtils.w(TAG, "ScanVideoOverEvent =${it.type}")
        when (it.type) {
            0 -> {
                // On SDK 29 and above, all completes after three type 0 events (3→2→1→0). Below
                // it, the first event (3→2) completes it, and later events reach 1 and 0 without
                // firing again.
                if (AppUtil.isOverAndroidSdk29()) {
                    if (allAtomicInteger.decrementAndGet() == 0) {
                        isAllFirst = false
                        dropSystemAndSortAll()
                        EventBus.getDefault().post(ScanEvent(1, "all"))
                    }
                } else {
                    if (allAtomicInteger.decrementAndGet() == 2) {
                        isAllFirst = false
                        dropSystemAndSortAll()
                        EventBus.getDefault().post(ScanEvent(1, "all"))
                    }
                }
            }
            1 -> {
                if (wechatAtomicInteger.decrementAndGet() == 0) {
                    isWechatFirst = false
                    // Unlike the all list, this replacement takes no lock.
                    videoWechatInfoList = ArrayList(videoWechatInfoList.filter {
                        !it.isSystem
                    })
                    if (videoWechatInfoList.isNotEmpty()) {
                        videoWechatInfoList.sortByDescending { it.imgSize }
                    }
                    // The second argument uses the same keys that startThread accepts.
                    EventBus.getDefault().post(ScanEvent(1, "weixin"))
                }
            }
            2 -> {
                if (qqAtomicInteger.decrementAndGet() == 0) {
                    isQqFirst = false
                    videoQQInfoList = ArrayList(videoQQInfoList.filter {
                        !it.isSystem
                    })
                    if (videoQQInfoList.isNotEmpty()) {
                        videoQQInfoList.sortByDescending { it.imgSize }
                    }
                    EventBus.getDefault().post(ScanEvent(1, "qq"))
                }
            }
        }
    }


    /**
     * A new list replaces the old one, so copies handed out earlier keep the unfiltered entries.
     * System entries are dropped, then the rest is sorted by imgSize, largest first. It holds the
     * lock that the loader and the listener add under.
     */
    @Synchronized
    private fun dropSystemAndSortAll() {
        videoAllInfoList = ArrayList(videoAllInfoList.filter { !it.isSystem })
        videoAllInfoList.sortByDescending { it.imgSize }
    }

    fun stopThread() {
        // Each flag records whether that scope was stopped before completing; this must run before
        // the manager stops.
        isAllStopScan = !isAllScanCompleted()
        isWechatStopScan = !isWechatScanCompleted()
        isQqStopScan = !isQQScanCompleted()

        videoInfoManager?.stopThread()
    }

    fun startThread(type: String) {
        // Cleared so the next listener item starts a fresh shuffle ticker.
        isUpdate = false
        //防止阻塞线程
        when (type) {
            "all" -> {
                isAllStopScan = false
                isAllFirst = false
                // Cleared before the loader starts, so the list holds only this run's service
                // entries and the listener items found during it.
                videoAllInfoList.clear()
                // The service list is loaded on a plain thread so the caller is not blocked. It
                // adds to the same list the listener fills, under the same lock.
                Thread {
                    val list = videoService.getList("")
                    synchronized(this@GlobalVideoLivedata) {
                        videoAllInfoList.addAll(list)
                        // If the scan events already completed before the service list arrived,
                        // sorting here includes the new entries. Otherwise the completion handler
                        // sorts later.
                        if (isAllScanCompleted()) {
                            dropSystemAndSortAll()
                        }
                    }
                    // Copies at most the first 100 entries: a 250-item list gives 100, and a
                    // 40-item list gives all 40.
                    for (count in 0 until if (list.size > 100) 100 else list.size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[count]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                }.start()
                // Reset before the new manager starts scanning, so its over events count down from
                // 3.
                allAtomicInteger.set(3)
                videoInfoManager = null
                videoInfoManager = VideoInfoManager()
                videoInfoManager?.setListener(listener)
                videoInfoManager?.startAllScan()
            }
            "weixin" -> {
                isWechatStopScan = false
                isWechatFirst = false
                videoWechatInfoList.clear()
                Thread {
                    val list = videoService.getList("WeiXin")
                    // The WeChat loader adds without a lock, and it does not filter or sort, even
                    // when the scope has already completed.
                    videoWechatInfoList.addAll(list)
                    for (count in 0 until if (list.size > 100) 100 else list.size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[count]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                }.start()
                wechatAtomicInteger.set(1)
                videoInfoManager = null
                videoInfoManager = VideoInfoManager()
                videoInfoManager?.setListener(listener)
                videoInfoManager?.startWechatScan()
            }
            "qq" -> {
                isQqStopScan = false
                isQqFirst = false
                videoQQInfoList.clear()
                Thread {
                    val list = videoService.getList("QQ")
                    videoQQInfoList.addAll(list)
                    for (count in 0 until if (list.size > 100) 100 else list.size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[count]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                }.start()
                qqAtomicInteger.set(1)
                videoInfoManager = null
                videoInfoManager = VideoInfoManager()
                videoInfoManager?.setListener(listener)
                videoInfoManager?.startQQScan()
            }
        }
    }

    //判断各模块扫描是否完成
    fun isAllScanCompleted(): Boolean {
        // The completion value depends on the platform: 0 on SDK 29 and above, 2 below, matching
        // onMessageEvent.
        return if (AppUtil.isOverAndroidSdk29()) {
            allAtomicInteger.get() == 0
        } else {
            allAtomicInteger.get() == 2
        }
    }

    fun isWechatScanCompleted(): Boolean {
        return wechatAtomicInteger.get() == 0
    }

    fun isQQScanCompleted(): Boolean {
        return qqAtomicInteger.get() == 0
    }

    /**
     * Only stops the ticker. isUpdate stays true, so no new ticker starts until the next
     * startThread.
     */
    fun dispose() {
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }
}
