/*
 * Collects image scan results for three categories (type 0 "all", 1 "weixin", 2 "qq") into one
 * process-wide object reached through instance. startThread clears a category's list, loads its
 * known images from ImageService on a background thread, and starts a fresh ImageInfoManager scan.
 * Each image the scan finds comes back through the listener, is appended to the matching list and
 * announced with ScanNotifyEvent. ScanImageOverEvent counts down a per-category counter; when the
 * counter reaches its target, the list drops system images, is sorted largest first and ScanEvent
 * is posted. A timer shuffles the shared preview list until dispose is called.
 */
package image.shartine.mobile.rai.livedata.image

import androidx.lifecycle.LiveData

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanImageOverEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.livedata.service.ImageService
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

/**
 * Holds three per-category lists plus a shared preview list; callers read copies through the
 * getters and listen on EventBus for progress.
 */
class GlobalImageLivedata : LiveData<ImageInfo>() {
    private var disposable: Disposable? = null
    /**
     * Set on the first image after startThread so that only one shuffle timer is started per scan;
     * startThread resets it.
     */
    private var isUpdate: Boolean = false
    var isQqStopScan = false
    var isAllStopScan = false
    var isWechatStopScan = false
    /**
     * Countdown of ScanImageOverEvent messages per category, reset by startThread; "all" starts at
     * 3, the others at 1, and the is…ScanCompleted properties read them.
     */
    private val allAtomicInteger = AtomicInteger(3)
    private val wechatAtomicInteger = AtomicInteger(1)
    private val qqAtomicInteger = AtomicInteger(1)
    private val imageService = ImageService(BaseApp.getInstance())
    /**
     * Reassigned with a filtered copy when a scan finishes, so code must read the field each time
     * rather than keep the old reference.
     */
    private var imageAllInfoList = arrayListOf<ImageInfo>()
    private var imageWechatInfoList = arrayListOf<ImageInfo>()
    private var imageQQInfoList = arrayListOf<ImageInfo>()
    /**
     * Preview list fed with at most 100 images per loaded category and shuffled in place by the
     * timer; writers in this class lock on the list itself.
     */
    private var commonInfoList = arrayListOf<ImageInfo>()
    /**
     * Cleared by startThread and by scan completion; they are never set back to true here.
     */
    var isAllFirst = true
    var isWechatFirst = true
    var isQqFirst = true

    companion object {
        private val TAG: String = GlobalImageLivedata::class.java.simpleName

        private lateinit var globalData: GlobalImageLivedata

        /**
         * Creates the object on first access and returns the same one afterwards, so every caller
         * shares the lists, counters and EventBus registration.
         */
        val instance: GlobalImageLivedata
            get() {
                globalData = if (::globalData.isInitialized) {
                    globalData
                } else {
                    GlobalImageLivedata()
                }
                return globalData
            }
    }

    /**
     * Receives each image found by ImageInfoManager and routes it to a list by its type; types
     * other than 0, 1 and 2 are ignored.
     */
    private val listener: OnImageDataChangeListener = object : OnImageDataChangeListener {
        override fun changeImage(data: ImageInfo) {
            if (!isUpdate) {
                isUpdate = true
                // Reshuffle the shared preview list periodically once images start arriving
                disposable?.dispose()
                // Runs every 244 ms on a new thread until dispose is called; the shuffle holds the
                // list lock so it cannot interleave with the adds in startThread.
                disposable = Observable.interval(244, TimeUnit.MILLISECONDS).subscribeOn(
                    Schedulers.newThread()
                )
                    .subscribe {
                        synchronized(commonInfoList) { Collections.shuffle(commonInfoList) }
                    }
            }

            when (data.type) {
                0 -> {
                    LogUtils.w(TAG, "getAlbumImageInfoList changeImage = 0")
                    // Locks on this object, the same lock the loader thread in startThread uses
                    // when adding to this list.
                    synchronized(this@GlobalImageLivedata) { imageAllInfoList.add(data) }
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                    LogUtils.w(
                        TAG, "changeImage type = " + data.type + ", imageAllInfoList.size =  "
                                + imageAllInfoList.size
                                + "}"
                    )
                }
                1 -> {
                    imageWechatInfoList.add(data)
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                    LogUtils.w(
                        TAG, "changeImage type = " + data.type + ", imageWechatInfoList.size =  "
                                + imageWechatInfoList.size
                                + "}"
                    )
                }
                2 -> {
                    imageQQInfoList.add(data)
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                    LogUtils.w(
                        TAG, "changeImage type = " + data.type + ", imageQQInfoList.size =  "
                                + imageQQInfoList.size
                                + "}"
                    )
                }
            }
        }
    }

    /**
     * Declared after listener on purpose, since initializers run in order and the init block below
     * must see a ready listener.
     */
    private var imageInfoManager: ImageInfoManager? = ImageInfoManager()

    init {
        imageInfoManager!!.setListener(listener)
        // Registration makes onMessageEvent receive ScanImageOverEvent; it stays registered for
        // the life of the process because the object is never replaced.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns a shallow copy (ArrayList.clone), so callers can iterate or modify it while scans
     * keep appending to the original.
     */
    val albumImageInfoList: ArrayList<ImageInfo>
        get() {
            LogUtils.w(TAG, "getAlbumImageInfoList = " + imageAllInfoList.size)
            return imageAllInfoList.clone() as ArrayList<ImageInfo>
        }
    val wechatImageInfoList: ArrayList<ImageInfo>
        get() {
            LogUtils.w(
                TAG, "getWechatImageInfoList = "
                        + imageWechatInfoList.size
            )
            return imageWechatInfoList.clone() as ArrayList<ImageInfo>
        }
    val qQImageInfoList: ArrayList<ImageInfo>
        get() {

            LogUtils.w(
                TAG, "getQQImageInfoList = " + imageQQInfoList.size
            )
            return imageQQInfoList.clone() as ArrayList<ImageInfo>
        }

    /**
     * Unlike the getters above this returns the live list, which the timer keeps shuffling; a
     * caller iterating it should hold its lock.
     */
    fun getCommonImageInfoList(): ArrayList<ImageInfo> {
        return commonInfoList
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, apart from the thread that posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(it: ScanImageOverEvent) {
        LogUtils.w(TAG, "PhotoRecover11Activity11 ScanImageOverEvent} + " + it.type)
        when (it.type) {
            0 -> {
                LogUtils.w(TAG, "ScanImageOverEvent PhotoRecover11Activity.TYPE_ALL")
                // The target count differs by branch: here three "all" events take the counter
                // 3→2→1→0 and only the third one finalizes; in the else branch the first event
                // (3→2) finalizes and later ones reach 1 and 0 without repeating it.
                if (AppUtil.isOverAndroidSdk29()) {
                    if (allAtomicInteger.decrementAndGet() == 0) {
                        isAllFirst = false
                        // Replaces the list with one holding only images whose isSystem is false.
                        imageAllInfoList = imageAllInfoList.filter { !it.isSystem } as ArrayList<ImageInfo>
                        if (imageAllInfoList.isNotEmpty()) {
                            // Sorts by imgSize descending, e.g. sizes 10, 300, 50 become 300, 50,
                            // 10.
                            imageAllInfoList.sortWith(object : Comparator<ImageInfo> {
                                override fun compare(o1: ImageInfo, o2: ImageInfo): Int {
                                    return o2.imgSize.compareTo(o1.imgSize)
                                }

                            })
                        }
                        // Each ScanEvent carries 0 and the category name that startThread accepts.
                        EventBus.getDefault().post(ScanEvent(0, "all"))
                    }
                } else {
                    if (allAtomicInteger.decrementAndGet() == 2) {
                        isAllFirst = false
                        imageAllInfoList = imageAllInfoList.filter { !it.isSystem } as ArrayList<ImageInfo>
                        if (imageAllInfoList.isNotEmpty()) {
                            imageAllInfoList.sortWith(object : Comparator<ImageInfo> {
                                override fun compare(o1: ImageInfo, o2: ImageInfo): Int {
                                    return o2.imgSize.compareTo(o1.imgSize)
                                }

                            })
                        }
                        EventBus.getDefault().post(ScanEvent(0, "all"))
                    }
                }
            }
            1 -> {
                LogUtils.w(TAG, "ScanImageOverEvent PhotoRecover11Activity.TYPE_WECHAT")
                // One over event is enough: the counter goes from 1 to 0.
                if (wechatAtomicInteger.decrementAndGet() == 0) {
                    isWechatFirst = false
                    imageWechatInfoList = imageWechatInfoList.filter { !it.isSystem } as ArrayList<ImageInfo>
                    if (imageWechatInfoList.isNotEmpty()) {
                        imageWechatInfoList.sortWith(object : Comparator<ImageInfo> {
                            override fun compare(o1: ImageInfo, o2: ImageInfo): Int {
                                return o2.imgSize.compareTo(o1.imgSize)
                            }

                        })
                    }
                    EventBus.getDefault().post(ScanEvent(0, "weixin"))
                }
            }
            2 -> {
                LogUtils.w(TAG, "ScanImageOverEvent PhotoRecover11Activity1111.TYPE_QQ")
                if (qqAtomicInteger.decrementAndGet() == 0) {
                    isQqFirst = false
                    imageQQInfoList = imageQQInfoList.filter { !it.isSystem } as ArrayList<ImageInfo>
                    if (imageQQInfoList.isNotEmpty()) {
                        imageQQInfoList.sortWith(object : Comparator<ImageInfo> {
                            override fun compare(o1: ImageInfo, o2: ImageInfo): Int {
                                return o2.imgSize.compareTo(o1.imgSize)
                            }

                        })
                    }
                    EventBus.getDefault().post(ScanEvent(0, "qq"))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Marks only the categories whose counters have not reached their targets as stopped, then
     * stops the current manager.
     */
    fun stopThread() {
        isAllStopScan = !isAllScanCompleted
        isWechatStopScan = !isWechatScanCompleted
        isQqStopScan = !isQQScanCompleted
        imageInfoManager?.stopThread()
    }

    /**
     * Accepts "all", "weixin" or "qq"; any other value changes only isUpdate.
     */
    fun startThread(type: String) {
        isUpdate = false
        when (type) {
            "all" -> {
                isAllStopScan = false
                isAllFirst = false
                // Cleared on the calling thread before the loader starts, so stored images from a
                // previous run are not mixed into the new one.
                imageAllInfoList.clear()
                // The loader thread and the scan started below run at the same time, so images
                // from both arrive in the list in no fixed order.
                Thread(Runnable {
                    val list: List<ImageInfo> = imageService.getList("")
                    synchronized(this@GlobalImageLivedata) { imageAllInfoList.addAll(list) }
                    // Caps the preview contribution: 250 loaded images add 100, 40 add all 40.
                    val size: Int =
                        if (list.size <= 100) list.size else 100
                    for (j in 0 until size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[j]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                }).start()
                // Reset before the new scan starts, so its over events count down from the full
                // value.
                allAtomicInteger.set(3)
                imageInfoManager = null
                // Each start gets a new manager wired to the same listener; the old one is dropped
                // without stopThread being called on it.
                imageInfoManager = ImageInfoManager()
                imageInfoManager!!.setListener(listener)
                imageInfoManager!!.startAllScan()
            }
            "weixin" -> {
                isWechatStopScan = false
                isWechatFirst = false
                imageWechatInfoList.clear()
                Thread(Runnable {
                    val list: List<ImageInfo> = imageService.getList("WeiXin")
                    imageWechatInfoList.addAll(list)
                    val size: Int =
                        if (list.size <= 100) list.size else 100
                    for (j in 0 until size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[j]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                }).start()
                wechatAtomicInteger.set(1)
                imageInfoManager = null
                imageInfoManager = ImageInfoManager()
                imageInfoManager!!.setListener(listener)
                imageInfoManager!!.startWechatScan()
            }
            "qq" -> {
                isQqStopScan = false
                isQqFirst = false
                imageQQInfoList.clear()
                Thread(Runnable {
                    val list: List<ImageInfo> = imageService.getList("QQ")
                    imageQQInfoList.addAll(list)
                    val size: Int =
                        if (list.size <= 100) list.size else 100
                    for (j in 0 until size) {
                        synchronized(commonInfoList) { commonInfoList.add(list[j]) }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                }).start()
                qqAtomicInteger.set(1)
                imageInfoManager = null
                imageInfoManager = ImageInfoManager()
                imageInfoManager!!.setListener(listener)
                imageInfoManager!!.startQQScan()
            }
            else -> {
            }
        }
    }

    /**
     * Mirrors the targets in onMessageEvent: 0 when AppUtil.isOverAndroidSdk29() is true, else 2;
     * in the second case this reads false again once a later over event moves the counter to 1.
     */
    val isAllScanCompleted: Boolean
        get() = if (AppUtil.isOverAndroidSdk29()) {
            allAtomicInteger.get() == 0
        } else allAtomicInteger.get() == 2
    val isWechatScanCompleted: Boolean
        get() = wechatAtomicInteger.get() == 0
    val isQQScanCompleted: Boolean
        get() = qqAtomicInteger.get() == 0

    /**
     * Stops the shuffle timer; the next first image after startThread starts a new one, because
     * startThread resets isUpdate.
     */
    fun dispose() {
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
    }
}
