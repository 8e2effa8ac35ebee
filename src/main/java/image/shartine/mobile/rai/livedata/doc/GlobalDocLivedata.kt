/*
 * Collects scanned documents into three per-type lists (all, WeChat, QQ) behind one process-wide
 * instance, and tracks when each type's scan has finished. A DocInfoManager pushes each found
 * document through the listener. The listener appends it to the matching list and posts a
 * ScanNotifyEvent. ScanDocOverEvent decrements a per-type atomic counter, and when the counter
 * hits its finishing value a ScanEvent(3, name) is posted. startThread resets one type and
 * replaces the manager, and stopThread marks unfinished types as stopped.
 */
package image.shartine.mobile.rai.livedata.doc

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.core.bean.DocFileInfo
import image.shartine.mobile.rai.core.event.ScanDocOverEvent
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.utils.AppUtil

import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached only through getInstance. init registers it with EventBus, so onMessageEvent receives
 * scan-over events for the object's whole lifetime.
 */
class GlobalDocLivedata : LiveData<DocFileInfo>() {

    private var disposable: Disposable? = null
    // 全部
    var isAllStopScan = false
    // 微信
    var isWechatStopScan = false
    // QQ
    var isQqStopScan = false

    // 全部
    private var allAtomicInteger = AtomicInteger(3)
    // 微信
    private var wechatAtomicInteger = AtomicInteger(1)
    // QQ
    private var qqAtomicInteger = AtomicInteger(1)

    /**
     * Filled by the listener and cleared only by startThread for the same type. Readers get copies
     * through the getters below.
     */
    private val docAllInfoList = ArrayList<DocFileInfo>()
    private val docWechatInfoList = ArrayList<DocFileInfo>()
    private val docQQInfoList = ArrayList<DocFileInfo>()

    /**
     * Set to false when a type finishes or is restarted. Nothing in this class sets them back to
     * true.
     */
    var isAllFirst = true
    var isWechatFirst = true
    var isQqFirst = true

    private val listener = object : OnDocDataChangeListener {
        override fun changeDoc(data: DocFileInfo) {
            data.run {
                // Types 0, 1 and 2 map to the all, WeChat and QQ lists. Any other type is dropped
                // and no notify event is posted.
                when (type) {
                    // "all"
                    0 -> {
                        docAllInfoList.add(this)
                        // The event carries the same type number, so subscribers can tell which
                        // list grew.
                        EventBus.getDefault().post(ScanNotifyEvent( 0))
                        LogUtils.w(TAG, "changeDoc type = $type, docAllInfoList.size =  ${docAllInfoList.size}}")
                    }
                    // "weixin"
                    1 -> {
                        docWechatInfoList.add(this)
                        EventBus.getDefault().post(ScanNotifyEvent( 1))
                        LogUtils.w(TAG, "changeDoc type = $type, docWechatInfoList.size =  ${docWechatInfoList.size}}")
                    }
                    // "qq"
                    2 -> {
                        docQQInfoList.add(this)
                        EventBus.getDefault().post(ScanNotifyEvent( 2))
                        LogUtils.w(TAG, "changeDoc type = $type, docQQInfoList.size =  ${docQQInfoList.size}}")
                    }
                }
            }
        }
    }

    /**
     * Replaced on every startThread, so stopThread only reaches the most recently created manager.
     */
    private var docInfoManager: DocInfoManager? = DocInfoManager()

    // 获取各个类型的doc
    val otherDocInfoList: ArrayList<DocFileInfo> get() {
        LogUtils.w(TAG, "docAllInfoList = ${docAllInfoList.size}")
        // A snapshot copy: documents the listener adds later do not appear in it.
        return ArrayList(docAllInfoList)
    }

    val wechatDocInfoList: ArrayList<DocFileInfo> get() {
        LogUtils.w(TAG, "docWechatInfoList = ${docWechatInfoList.size}")
        return ArrayList(docWechatInfoList)
    }

    val qqDocInfoList: ArrayList<DocFileInfo> get() {
        LogUtils.w(TAG, "docQQInfoList = ${docQQInfoList.size}")
        return ArrayList(docQQInfoList)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var globalData: GlobalDocLivedata? = null
            get() {
                // Created on first access, so the field is filled before getInstance reads it.
                if (null == field) {
                    field = GlobalDocLivedata()
                }
                return field
            }

        fun getInstance(): GlobalDocLivedata {
            return globalData!!
        }

        private val TAG = GlobalDocLivedata::class.java.simpleName
    }

    init {

        docInfoManager?.setListener(listener)
        EventBus.getDefault().register(this)
    }

    /**
     * ASYNC runs this on an EventBus background thread, and atomic decrements keep concurrent
     * events from losing counts.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(it: ScanDocOverEvent) {
        LogUtils.w(TAG, "ScanDocOverEvent type = ${it.type}")
        when(it.type) {
            // "all"
            0 -> {
                // On SDK 29+ the all-counter must fall from 3 to 0, which takes three type-0
                // events. Below that, the first event (3 to 2) already finishes it.
                if (AppUtil.isOverAndroidSdk29()) {
                    // decrementAndGet returns the new value, so only the event that lands exactly
                    // on the target posts ScanEvent. Further events push the counter past it
                    // silently.
                    if (allAtomicInteger.decrementAndGet() == 0) {
                        isAllFirst = false
                        EventBus.getDefault().post(ScanEvent(3, "all"))
                    }
                } else {
                    if (allAtomicInteger.decrementAndGet() == 2) {
                        isAllFirst = false
                        EventBus.getDefault().post(ScanEvent(3, "all"))
                    }
                }

            }
            // "weixin"
            1 -> {
                if (wechatAtomicInteger.decrementAndGet() == 0) {
                    isWechatFirst = false
                    EventBus.getDefault().post(ScanEvent(3, "weixin"))
                }
            }
            // "qq"
            2 -> {
                if (qqAtomicInteger.decrementAndGet() == 0) {
                    isQqFirst = false
                    EventBus.getDefault().post(ScanEvent(3, "qq"))
                }
            }
        }
    }

    // 停止线程
    fun stopThread() {
        // A type already finished is not flagged stopped. For example, a WeChat counter at 0
        // leaves isWechatStopScan false.
        isAllStopScan = !isAllScanCompleted
        isWechatStopScan = !isWechatScanCompleted
        isQqStopScan = !isQQScanCompleted
        docInfoManager?.stopThread()
    }

    // 开启doc扫描线程
    fun startThread(type: String) {
        // An unrecognised type string changes nothing and keeps the current manager.
        when (type) {
            "weixin" -> {
                isWechatStopScan = false
                isWechatFirst = false
                docWechatInfoList.clear()
                // Reset so that the next type-1 ScanDocOverEvent brings the counter back to 0 and
                // posts completion.
                wechatAtomicInteger.set(1)
                EventBus.getDefault().post(ScanNotifyEvent( 1))
                // The old manager is dropped here without its stopThread being called.
                docInfoManager = null
                docInfoManager = DocInfoManager()
                docInfoManager?.setListener(listener)
                docInfoManager?.startWechatScan()
            }
            "qq" -> {
                isQqStopScan = false
                isQqFirst = false
                docQQInfoList.clear()
                qqAtomicInteger.set(1)
                EventBus.getDefault().post(ScanNotifyEvent( 2))
                docInfoManager = null
                docInfoManager = DocInfoManager()
                docInfoManager?.setListener(listener)
                docInfoManager?.startQQScan()
            }
            "all" -> {
                isAllStopScan = false
                isAllFirst = false
                docAllInfoList.clear()
                // 3 matches the SDK-dependent targets used in onMessageEvent and
                // isAllScanCompleted.
                allAtomicInteger.set(3)
                EventBus.getDefault().post(ScanNotifyEvent( 0))
                docInfoManager = null
                docInfoManager = DocInfoManager()
                docInfoManager?.setListener(listener)
                docInfoManager?.startAllScan()
            }
        }
    }

    //是否扫描完成
    val isAllScanCompleted : Boolean get() {
        // Same thresholds as onMessageEvent. A counter of 2 reads as finished below SDK 29 but not
        // on SDK 29+.
        return if (AppUtil.isOverAndroidSdk29()) allAtomicInteger.get() == 0 else allAtomicInteger.get() == 2
    }

    val isWechatScanCompleted : Boolean get() {
        return wechatAtomicInteger.get() == 0
    }

    val isQQScanCompleted : Boolean get() {
        return qqAtomicInteger.get() == 0
    }
}
