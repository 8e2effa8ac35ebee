/*
 * Holds the audio items found for three groups (type 0 other, 1 WeChat, 2 QQ), each filled from
 * two sources on every start. One source is a background thread that loads a stored list through
 * AudioService; the other is a listener that AudioInfoManager is given for reporting found items.
 * startThread clears the group's list, resets its counter to 1 and starts both sources. A matching
 * ScanAudioOverEvent takes the counter to 0, which drops system items, sorts the list by size with
 * the largest first and posts a ScanEvent. Group lists share the instance lock, while
 * commonInfoList has its own lock, which it shares with a timer that reshuffles it.
 */
package image.shartine.mobile.rai.livedata.audio

import androidx.lifecycle.LiveData

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanAudioOverEvent
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.livedata.service.AudioService

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GlobalAudioLivedata : LiveData<ImageInfo>(){
    /**
     * Set by stopThread to true only for groups whose counter is not yet 0; startThread sets the
     * group's flag back to false.
     */
    var isAllStopScan = false//其他扫描线程是否中断
    var isQqStopScan = false//是否qq扫描线程是否中断
    var isWechatStopScan = false//微信扫描线程是否中断

    /**
     * Reset to false by every startThread call.
     */
    private var isUpdate = false
    /**
     * Subscription of the shuffle timer; the listener replaces it and dispose releases it.
     */
    private var disposable: Disposable? = null

    /****扫描音频对应的完成计数器*****/
    private var allAtomicInteger = AtomicInteger(1)//其他音频计数器
    /**
     * Each counter starts at 1 and startThread sets it back to 1, so a single matching
     * ScanAudioOverEvent brings it to 0 and marks the scan complete; a later event takes it to -1,
     * so completion work runs once per reset.
     */
    private var wechatAtomicInteger = AtomicInteger(1)//微信音频计数器
    private var qqAtomicInteger = AtomicInteger(1)//qq音频计数器

    /**
     * Set to false both when the group's scan completes and when startThread runs for that group.
     */
    var isAllFirst = true//其他音频是否是第一次扫描
    var isWechatFirst = true    //微信音频是否是第一次扫描
    var isQqFirst = true  //qq音频是否是第一次扫描

    //对应的全局数据
    private var audioAllInfoList = ArrayList<ImageInfo>()//其他音频总数据
    private var audioWechatInfoList = ArrayList<ImageInfo>()//微信音频总数据
    private var audioQQInfoList = ArrayList<ImageInfo>()//qq音频总数据
    /**
     * Gets up to 100 items from each stored-list load; guarded by its own monitor rather than the
     * instance lock.
     */
    private var commonInfoList = ArrayList<ImageInfo>() //随机音频

    /****获取扫描文件对应的总数据*****/
    val otherAudioInfoList: ArrayList<ImageInfo> get() {
        LogUtils.w(TAG, "audioAllInfoList = ${audioAllInfoList.size}")
        // clone returns a shallow copy, so callers can change the returned list without altering
        // the stored one, but the ImageInfo objects are shared.
        return audioAllInfoList.clone() as ArrayList<ImageInfo>
    }
    val wechatAudioInfoList: ArrayList<ImageInfo> get() {
        LogUtils.w(TAG, "audioWechatInfoList = ${audioWechatInfoList.size}")
        return audioWechatInfoList.clone() as ArrayList<ImageInfo>
    }
    val qqAudioInfoList: ArrayList<ImageInfo> get() {
        LogUtils.w(TAG, "audioQQInfoList = ${audioQQInfoList.size}")
        return audioQQInfoList.clone() as ArrayList<ImageInfo>
    }


    private val listener = object :
        OnAudioDataChangeListener {//对应的音频监听，拿到的数据按类型放入对应的列表
        // data.type picks the target list; any type other than 0, 1 or 2 is dropped without an
        // event.
        override fun changeAudio(data: ImageInfo) {
            // isUpdate makes only the first item after startThread start the timer. Every 344 ms
            // that timer shuffles commonInfoList on a separate thread until dispose is called or a
            // later timer replaces it.
            if (!isUpdate) {
                isUpdate = true
                disposable?.dispose()
                disposable = Observable
                    .interval(344, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe {
                        synchronized(commonInfoList) { Collections.shuffle(commonInfoList) }
                    }
            }
            when (data.type) {
                0 -> {
                    // Added under the instance lock because completion handling filters and
                    // reassigns this list under the same lock.
                    synchronized(this@GlobalAudioLivedata) { audioAllInfoList.add(data) }
                    // The ScanNotifyEvent number matches data.type and the number the load thread
                    // posts for the same group.
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                    LogUtils.w(
                        TAG,
                        "changeAudio type = ${data.type}, audioAllInfoList.size =  ${audioAllInfoList.size}}"
                    )
                }
                1 -> {
                    synchronized(this@GlobalAudioLivedata) { audioWechatInfoList.add(data) }
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                    LogUtils.w(
                        TAG,
                        "changeAudio type = ${data.type}, imageWechatInfoList.size =  ${audioWechatInfoList.size}}"
                    )
                }
                2 -> {
                    synchronized(this@GlobalAudioLivedata) { audioQQInfoList.add(data) }
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                    LogUtils.w(
                        TAG,
                        "changeAudio type = ${data.type}, imageQQInfoList.size =  ${audioQQInfoList.size}}"
                    )
                }
            }
        }
    }
    /**
     * Replaced by a new instance on each startThread, with the listener attached before the scan
     * is started.
     */
    private var audioInfoManager: AudioInfoManager? = null

    companion object {
        private val TAG = GlobalAudioLivedata::class.java.simpleName

        private var globalData : GlobalAudioLivedata? = null

        fun getInstance(): GlobalAudioLivedata {
            // Creates and stores the instance on the first call, and later calls return it, so the
            // EventBus registration in init happens once per created instance.
            return globalData?: GlobalAudioLivedata().apply {
                globalData = this
            }
        }

    }

    init {
        // The listener is attached here as well, so the manager built before any startThread also
        // reports into the lists.
        audioInfoManager = AudioInfoManager()
        audioInfoManager?.setListener(listener)
        EventBus.getDefault().register(this)
    }

    /**
     * startThread queries it with "", "WeiXin" or "QQ" depending on the group.
     */
    private var audioService = AudioService(BaseApp.getInstance())

    /**
     * ASYNC mode runs this on an EventBus background thread rather than the posting one, which is
     * why the counters are atomic and the lists are locked.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(it: ScanAudioOverEvent) {
        LogUtils.w(TAG, "ScanAudioOverEvent")
        when (it.type) {
            "all_scan" -> {
                // Only the decrement from 1 to 0 runs the cleanup: after startThread("all") sets
                // 1, the first all_scan event gives 0 and runs it, and a second gives -1 and does
                // nothing.
                if (allAtomicInteger.decrementAndGet() == 0) {
                    isAllFirst = false
                    synchronized(this@GlobalAudioLivedata) {
                        // filterNot builds a new ArrayList, so the cast holds and the field then
                        // points at the filtered copy; the comparator puts larger imgSize first,
                        // turning sizes 5, 9, 2 into 9, 5, 2.
                        audioAllInfoList = audioAllInfoList.filterNot { imageInfo -> imageInfo.isSystem } as ArrayList<ImageInfo>
                        if (audioAllInfoList.isNotEmpty())
                            audioAllInfoList.sortWith(Comparator { info1, info2 -> info2.imgSize.compareTo(info1.imgSize) })
                    }
                    // The ScanEvent name matches the type strings that startThread accepts.
                    EventBus.getDefault().post(ScanEvent(2, "all"))
                }
            }
            "wechat_scan" -> {
                if (wechatAtomicInteger.decrementAndGet() == 0) {
                    isWechatFirst = false
                    synchronized(this@GlobalAudioLivedata) {
                        audioWechatInfoList = audioWechatInfoList.filterNot { imageInfo -> imageInfo.isSystem } as ArrayList<ImageInfo>
                        if (audioWechatInfoList.isNotEmpty())
                            audioWechatInfoList.sortWith(Comparator { info1, info2 -> info2.imgSize.compareTo(info1.imgSize) })
                    }
                    EventBus.getDefault().post(ScanEvent(2, "weixin"))
                }
            }
            "qq_scan" -> {
                if (qqAtomicInteger.decrementAndGet() == 0) {
                    isQqFirst = false
                    synchronized(this@GlobalAudioLivedata) {
                        audioQQInfoList = audioQQInfoList.filterNot { imageInfo -> imageInfo.isSystem } as ArrayList<ImageInfo>
                        if (audioQQInfoList.isNotEmpty())
                            audioQQInfoList.sortWith(Comparator { info1, info2 -> info2.imgSize.compareTo(info1.imgSize) })
                    }
                    EventBus.getDefault().post(ScanEvent(2, "qq"))
                }
            }
        }
    }

    /**
     * 停止所有扫描的线程
     */
    fun stopThread() {
        // A group is marked stopped only while its counter is non-zero, so a finished group keeps
        // false.
        isAllStopScan = !isAllScanCompleted
        isWechatStopScan = !isWechatScanCompleted
        isQqStopScan = !isQQScanCompleted
        // Stops the manager from the latest startThread, or the one from init if no start has
        // happened.
        audioInfoManager?.stopThread()
    }

    /**
     * 开启对应的扫描线程
     *
     * @param type 扫描类型
     */
    fun startThread(type : String) {
        // Lets the next found item dispose the previous shuffle timer and start a fresh one; an
        // unknown type changes nothing else.
        isUpdate = false
        when (type) {
            "all" -> {
                isAllStopScan = false
                isAllFirst = false
                // Cleared on the caller thread before the load thread starts, so stored items go
                // into an empty list.
                audioAllInfoList.clear()
                // Runs alongside the live scan; its addAll and the listener's adds can interleave,
                // so the order mixes both sources until the completion sort.
                Thread{
                    val imageList = audioService.getList("")
                    synchronized(this@GlobalAudioLivedata) { audioAllInfoList.addAll(imageList) }
                    synchronized(commonInfoList) {
                        // take(100) caps what each load appends; commonInfoList is never cleared,
                        // so repeated starts keep adding to it.
                        imageList.take(100).forEach {
                            commonInfoList.add(it)
                        }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(0))
                }.start()
                // Reset after the load thread has been launched; completion then needs one
                // "all_scan" event.
                allAtomicInteger.set(1)
                audioInfoManager = null
                // A fresh manager per start; the listener is set before startAllScan is called.
                audioInfoManager = AudioInfoManager()
                audioInfoManager?.setListener(listener)
                audioInfoManager?.startAllScan()
            }
            "weixin" -> {
                // Same steps as the "all" branch, using group 1, the "WeiXin" filter and the
                // "wechat_scan" counter.
                isWechatStopScan = false
                isWechatFirst = false
                audioWechatInfoList.clear()
                Thread{
                    val imageList = audioService.getList("WeiXin")
                    synchronized(this@GlobalAudioLivedata) { audioWechatInfoList.addAll(imageList) }
                    synchronized(commonInfoList) {
                        imageList.take(100).forEach {
                            commonInfoList.add(it)
                        }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(1))
                }.start()
                wechatAtomicInteger.set(1)
                audioInfoManager = null
                audioInfoManager = AudioInfoManager()
                audioInfoManager?.setListener(listener)
                audioInfoManager?.startWechatScan()
            }
            "qq" -> {
                // Same steps as the "all" branch, using group 2, the "QQ" filter and the "qq_scan"
                // counter.
                isQqStopScan = false
                isQqFirst = false
                audioQQInfoList.clear()
                Thread{
                    val imageList = audioService.getList("QQ")
                    synchronized(this@GlobalAudioLivedata) { audioQQInfoList.addAll(imageList) }
                    synchronized(commonInfoList) {
                        imageList.take(100).forEach {
                            commonInfoList.add(it)
                        }
                    }
                    EventBus.getDefault().post(ScanNotifyEvent(2))
                }.start()
                qqAtomicInteger.set(1)
                audioInfoManager = null
                audioInfoManager = AudioInfoManager()
                audioInfoManager?.setListener(listener)
                audioInfoManager?.startQQScan()
            }
        }
    }

    /**
     * 其他扫描是否完成
     */
    val isAllScanCompleted get() = allAtomicInteger.get() == 0
    /**
     * 微信扫描是否完成
     */
    val isWechatScanCompleted get() = wechatAtomicInteger.get() == 0

    /**
     * qq扫描是否完成
     */
    val isQQScanCompleted get() = qqAtomicInteger.get() == 0

    /**
     * Does nothing when no timer exists; after this, a new one starts only after a startThread
     * call followed by a found item.
     */
    fun dispose() {
        disposable?.run {
            disposable?.dispose()
            disposable = null
        }
    }
}
