/*
 * Shows the audio items a shared background scan finds for one source and lets the user select,
 * sort, delete, export and preview them. The "key_type" extra picks TYPE_QQ, TYPE_WECHAT or
 * another value, and that choice drives which list, title and completion flag are read from the
 * GlobalAudioLivedata singleton. setData reads the extras before initView binds the list, wires
 * listeners and may start the scan thread. While the activity is between onStart and onStop,
 * EventBus delivers ScanNotifyEvent to refresh the list and ScanEvent to mark the scan finished.
 * audioInfoList, isScanCompleted and the adapter are the state shared by every handler, and most
 * handlers dereference the adapter with !!, so they depend on initView having run.
 */
package image.shartine.mobile.rai.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.various.advertising.AdManager
import cn.various.advertising.callback.FullScreenAdCallback

import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.obmeren.coolman.base.JNI

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.constants.AdapterDelegate
import image.shartine.mobile.rai.constants.AudioRecoverAdapter
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.dialog.AudioDialog
import image.shartine.mobile.rai.dialog.LoadingDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ScanDialog
import image.shartine.mobile.rai.dialog.SingleDialog
import image.shartine.mobile.rai.livedata.audio.GlobalAudioLivedata
import image.shartine.mobile.rai.presenter.RecoverPresenter
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.PathUtils
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.ComplexSortPopup
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.GridSpacingItemDecoration
import image.shartine.mobile.rai.widget.MyGridLayoutManager
import image.shartine.mobile.rai.widget.RecoverAudioAsyncTask

import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_audio_recover.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 扫描恢复音频界面
 */

class AudioRecoverActivity :
    BaseActivity<RecoverPresenter>(), AdapterDelegate, View.OnClickListener {
    /**
     * Disposed in onDestroy when it holds a subscription.
     */
    private var disposable: Disposable? = null
    /**
     * Built in initialization() with this activity and 11; deleteSelectedItem creates its own
     * DataTools instances instead of using this field.
     */
    private var dataTools: DataTools? = null
    /**
     * Created in initView; click and check handlers use !! on it, so they must not fire before
     * initView runs.
     */
    private var audioRecoverAdapter: AudioRecoverAdapter? = null
    /**
     * Replaced in initView and in onMessageEvent(ScanNotifyEvent) by whatever list
     * GlobalAudioLivedata returns for the current type; the clear() and removeAll() calls below
     * act on that returned list.
     */
    private var audioInfoList = ArrayList<ImageInfo>()
    /**
     * Base title text; most refreshes append the item count to it, e.g. "(12)".
     */
    private var title: String? = null
    /**
     * Gates the long-press preview and is passed to every adapter.updateList call; set true by the
     * stop button or a matching ScanEvent, and false by a rescan.
     */
    private var isScanCompleted = false//扫描是否完成
    /**
     * True only between onStart and onStop; loadDialog shows and dismisses its tip only while this
     * holds.
     */
    private var isRunning = false
    /**
     * Last sort option chosen in the popup; passed back into ComplexSortPopup.create on the next
     * open.
     */
    private var typeInt: Int = 0
    /**
     * Set from the intent in getExtras; TYPE_QQ and TYPE_WECHAT get their own branches in
     * initView, and every other value uses the recording branch.
     */
    private var type = ""

    /**
     * Creates a presenter only when BaseActivity has not already supplied one.
     */
    override fun initialization() {
        if (presenter == null) {
            presenter = RecoverPresenter()
        }
        dataTools = DataTools(this@AudioRecoverActivity, 11)
    }

    override fun error(msg: String) {

    }

    override fun getView(): Int = R.layout.activity_audio_recover

    /**
     * getExtras must run before initView, because initView reads type to pick the list, title and
     * scan thread.
     */
    override fun setData() {
        StatusBarUtil.setActivityWindowStatus(this)
        getExtras()
        initView()
    }

    /**
     * Binds the page to the shared scan state for type and decides whether a scan must be started
     * now. It runs once from setData; the listeners it registers reuse the audioInfoList and
     * isScanCompleted fields, so later changes to those fields are seen by the listeners.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        iv_navigation_bar_left.setOnClickListener(this)
        tv_recover.setOnClickListener(this)
        delete.setOnClickListener(this)
        audio_bar_right.setOnClickListener(this)
        // Each branch copies the completion flag and list for its source. When that scan is
        // complete, the sort button, select-all box and finished banner are shown. Otherwise the
        // stop button (scan_tv) and the running banner are shown.
        when (type) {
            TYPE_QQ -> {
                tv_navigation_bar_center.text = "QQ音频"
                title = "QQ音频"
                isScanCompleted = GlobalAudioLivedata.getInstance().isQQScanCompleted
                audioInfoList = GlobalAudioLivedata.getInstance().qqAudioInfoList
                if (GlobalAudioLivedata.getInstance().isQQScanCompleted) {
                    scan_tv.visibility = View.GONE
                    audio_bar_right.visibility = View.VISIBLE
                    iv_select.visibility = View.VISIBLE
                    re_scan_over.visibility = View.VISIBLE
                    re_scan_running.visibility = View.GONE
                } else {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                }
            }
            TYPE_WECHAT -> {
                tv_navigation_bar_center.text = "微信音频"
                title = "微信音频"
                isScanCompleted = GlobalAudioLivedata.getInstance().isWechatScanCompleted
                audioInfoList = GlobalAudioLivedata.getInstance().wechatAudioInfoList
                if (GlobalAudioLivedata.getInstance().isWechatScanCompleted) {
                    scan_tv.visibility = View.GONE
                    audio_bar_right.visibility = View.VISIBLE
                    iv_select.visibility = View.VISIBLE
                    re_scan_over.visibility = View.VISIBLE
                    re_scan_running.visibility = View.GONE
                } else {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                }
            }
            else -> {
                tv_navigation_bar_center.text = "录音音频"
                title = "录音音频"
                isScanCompleted = GlobalAudioLivedata.getInstance().isAllScanCompleted
                audioInfoList = GlobalAudioLivedata.getInstance().otherAudioInfoList
                if (GlobalAudioLivedata.getInstance().isAllScanCompleted) {
                    scan_tv.visibility = View.GONE
                    audio_bar_right.visibility = View.VISIBLE
                    iv_select.visibility = View.VISIBLE
                    re_scan_over.visibility = View.VISIBLE
                    re_scan_running.visibility = View.GONE
                } else {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                }
            }
        }

        // The first-use hint appears only when the list already has items on entry.
        if (audioInfoList.isNotEmpty()) {
            re_hint_first.visibility = View.VISIBLE
        }
        // Clears any earlier selection flags on the items, so the page opens with nothing
        // selected.
        for (imageInfo in audioInfoList) {
            imageInfo.setSelect(false)
        }

        tv_hint.visibility = View.GONE

        //適配器顯示
        audioRecoverAdapter = AudioRecoverAdapter(
            this,
            audioInfoList
        )
        audioRecoverAdapter?.setAdapterDelegate(this)
        recyclerView.adapter = this.audioRecoverAdapter
        // Only a downward scroll (dy > 0) after the scan completes swaps tv_hint for the scan-over
        // hint. Upward scrolls and scrolls during a scan leave both hints as they are.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    if (isScanCompleted) {
                        tv_hint.visibility = View.GONE
                        re_hint_scan_over.visibility = View.VISIBLE
                    }
                }
            }
        })

        // With title "录音音频" and 12 items, the header reads "录音音频(12)".
        tv_navigation_bar_center.text = title + String.format("(%s)", audioInfoList.size)
        if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
            audioInfoList,
            isScanCompleted
        )

        // One item per row; QMUIDisplayHelper converts 2 dp to pixels for the decoration's
        // spacing.
        recyclerView.layoutManager = MyGridLayoutManager(this, 1)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(3, QMUIDisplayHelper.dpToPx(2), true)
        )
        recyclerView.itemAnimator = DefaultItemAnimator()

        // Select-all first toggles every item through the adapter and then reads selectedItem
        // back. That order lets the count label and the delete icon reflect the adapter's state:
        // blue with at least one selection, gray with none. If the box is checked on an empty
        // list, tv_selected is shown but keeps its previous text.
        iv_select.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (audioRecoverAdapter != null) audioRecoverAdapter?.setAllImagesSelectedState(
                isChecked
            )
            if (isChecked) {
                tv_selected.visibility = View.VISIBLE
                tvt.visibility = View.GONE
                val selectedItem = audioRecoverAdapter!!.selectedItem
                if (selectedItem.isNotEmpty()) {
                    tv_selected.text = String.format("已选 %s", selectedItem.size)
                }
            } else {
                tv_selected.visibility = View.GONE
                tvt.visibility = View.VISIBLE
            }
            val audioList = audioRecoverAdapter!!.selectedItem
            if (audioList.isNotEmpty()) {
                delete.setBackgroundResource(R.mipmap.delete_icon_blue)
            } else {
                delete.setBackgroundResource(R.mipmap.delete_icon_gray)
            }
        }

        // Acts as the stop button. It halts the scan thread and marks the page complete without
        // waiting for a ScanEvent. The adapter keeps the items found so far. Unlike the ScanEvent
        // path, it neither disposes the holder nor shows the result dialog.
        scan_tv.setOnClickListener {
            scan_tv.visibility = View.GONE
            re_scan_running.visibility = View.GONE
            re_scan_over.visibility = View.VISIBLE
            audio_bar_right.visibility = View.VISIBLE
            iv_select.visibility = View.VISIBLE
            GlobalAudioLivedata.getInstance().stopThread()
            isScanCompleted = true
            if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(audioInfoList, true)
        }

        // Rescan: resets every view to the running state and empties the list. The adapter gets a
        // fresh empty list, so it shows nothing until the next ScanNotifyEvent. Only after that
        // are the tip and the scan thread for this type started.
        tv_btn_cancel.setOnClickListener {
            tv_hint.visibility = View.GONE
            re_hint_scan_over.visibility = View.GONE
            ll_container_empty.visibility = View.GONE
            ll_recover.visibility = View.VISIBLE
            scan_tv.visibility = View.VISIBLE
            audio_bar_right.visibility = View.GONE
            iv_select.visibility = View.GONE
            re_scan_over.visibility = View.GONE
            re_scan_running.visibility = View.VISIBLE
            audioInfoList.clear()
            isScanCompleted = false
            if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
                ArrayList<ImageInfo>(),
                isScanCompleted
            )
            loadDialog()
            GlobalAudioLivedata.getInstance().startThread(type)
        }
        // Starts a scan on entry only when the holder reports that this source's scan was stopped
        // or has never run. An ongoing or finished scan is shown as it is. Unlike initView's
        // branches above, a type that is none of the three constants starts nothing here.
        when (type) {
            TYPE_WECHAT -> {
                if (GlobalAudioLivedata.getInstance().isWechatStopScan || GlobalAudioLivedata.getInstance().isWechatFirst) {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                    loadDialog()
                    GlobalAudioLivedata.getInstance().startThread(type)
                }
            }
            TYPE_QQ -> {
                if (GlobalAudioLivedata.getInstance().isQqStopScan || GlobalAudioLivedata.getInstance().isQqFirst) {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                    loadDialog()
                    GlobalAudioLivedata.getInstance().startThread(type)
                }
            }
            TYPE_ALL -> {
                if (GlobalAudioLivedata.getInstance().isAllStopScan || GlobalAudioLivedata.getInstance().isAllFirst) {
                    scan_tv.visibility = View.VISIBLE
                    audio_bar_right.visibility = View.GONE
                    iv_select.visibility = View.GONE
                    re_scan_over.visibility = View.GONE
                    re_scan_running.visibility = View.VISIBLE
                    loadDialog()
                    GlobalAudioLivedata.getInstance().startThread(type)
                }
            }
        }

    }

    /**
     * EventBus registration follows visibility: scan events posted while the activity is stopped
     * are not delivered to it.
     */
    override fun onStart() {
        super.onStart()
        isRunning = true
        EventBus.getDefault().register(this)
    }

    /**
     * isRunning drops first, so a pending loadDialog timeout skips the dismiss after the activity
     * stops.
     */
    override fun onStop() {
        super.onStop()
        isRunning = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Progress update during a scan. The event's type code must match this page: 2 for TYPE_QQ, 1
     * for TYPE_WECHAT, 0 for any other type. Otherwise audioInfoList is left as it is. The adapter
     * and header are refreshed on every event either way. For example, a type-1 event on the
     * TYPE_QQ page re-pushes the current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: ScanNotifyEvent) {
        when (type) {
            TYPE_QQ -> {
                if (it.type == 2) audioInfoList =
                    GlobalAudioLivedata.getInstance().qqAudioInfoList
            }
            TYPE_WECHAT -> {
                if (it.type == 1) audioInfoList =
                    GlobalAudioLivedata.getInstance().wechatAudioInfoList
            }
            else -> {
                if (it.type == 0) audioInfoList =
                    GlobalAudioLivedata.getInstance().otherAudioInfoList
            }
        }
        if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
            audioInfoList,
            isScanCompleted
        )
        tv_navigation_bar_center.text = title + String.format("(%s)", audioInfoList.size)
    }

    /**
     * Scan-finished handler. It acts only when it.type is 2 and it.various equals this page's
     * type; every other ScanEvent is ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: ScanEvent) {
        if (it.type == 2 && it.various == type) {
            // Because it.various equals type, a page whose type is none of the three constants
            // falls back to its current audioInfoList.
            val scannedList = when (it.various) {
                TYPE_WECHAT -> GlobalAudioLivedata.getInstance().wechatAudioInfoList
                TYPE_QQ -> GlobalAudioLivedata.getInstance().qqAudioInfoList
                TYPE_ALL -> GlobalAudioLivedata.getInstance().otherAudioInfoList
                else -> audioInfoList
            }
            // The holder is disposed before the UI switches to the finished state.
            GlobalAudioLivedata.getInstance().dispose()
            // An empty result replaces the list and the recover bar with the empty-state
            // container.
            if (scannedList.isNotEmpty()) {
                re_hint_first.visibility = View.VISIBLE
            } else {
                ll_container_empty.visibility = View.VISIBLE
                ll_recover.visibility = View.GONE
            }
            // The adapter and header use scannedList, while the audioInfoList field keeps whatever
            // it pointed to before.
            isScanCompleted = true
            if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
                scannedList,
                isScanCompleted
            )
            tv_navigation_bar_center.text = title + String.format("(%s)", scannedList.size)

            scan_tv.visibility = View.GONE
            audio_bar_right.visibility = View.VISIBLE
            iv_select.visibility = View.VISIBLE
            re_scan_over.visibility = View.VISIBLE
            re_scan_running.visibility = View.GONE
            showScanResultDialog()
            LogUtils.w("GlobalAudioLivedata", "音频文件扫描完成")
        }
    }

    /**
     * Shows a start tip that closes itself 3000 ms later. Handler() is created on the calling main
     * thread, so the delayed dismiss runs there too. Both the show and the dismiss are skipped
     * when the activity has stopped.
     */
    private fun loadDialog() {
        if (isRunning) {
            initQMUITipDialogStart()
            showStartQMUITipDialog()
        }
        Handler().postDelayed({
            if (isRunning) {
                dismissStartQMUITipDialog()
            }
        }, 3000)
    }


    /**
     * Informs the user that the scan is done. An outside touch does not close it; only its confirm
     * button does.
     */
    private fun showScanResultDialog() {

        val singleDialog = ScanDialog(this@AudioRecoverActivity, "")
        singleDialog.setCanceledOnTouchOutside(false)
        singleDialog.setOnDialogClickListener(object : ScanDialog.OnClickListener {
            override fun determine() {
                singleDialog.dismiss()

            }
        })
        singleDialog.showView()

    }

    /**
     * 是否已选中
     */
    override fun OnChecked(imageInfo: ImageInfo, position: Int) {
        // Adapter callback for a single checkbox change. It ignores imageInfo and position and
        // recomputes everything from selectedItem. For example, three selected items give a blue
        // delete icon and "已选 3".
        val audioList = audioRecoverAdapter!!.selectedItem

        if (audioList.isNotEmpty()) {
            delete.setBackgroundResource(R.mipmap.delete_icon_blue)

            tvt.visibility = View.GONE
            tv_selected.visibility = View.VISIBLE
            tv_selected.text = String.format("已选 %s", audioList.size)
        } else {
            delete.setBackgroundResource(R.mipmap.delete_icon_gray)
            tv_selected.visibility = View.GONE
            tvt.visibility = View.VISIBLE
        }
    }

    /**
     * Long press converts some items to .mp3 and then opens a preview; during a scan it only shows
     * a toast. Conversion runs only when PathUtils.isTencentAudioFile accepts the item. Uri items
     * are first copied into the Android 11 temp dir under their name, and path items are converted
     * in place. JNI.convert returns 0 on bad arguments and anything else on success, and the temp_
     * file is deleted either way. Items that fail the check go straight to the preview.
     */
    override fun OnMyLongClick(imageInfo: ImageInfo, position: Int) {
        LogUtils.w("OnMyLongClick", "imageInfo =$imageInfo")
        if (isScanCompleted) {
            try {
                if (imageInfo.isUri) {
                    if (PathUtils.isTencentAudioFile(imageInfo)) {
                        showNotCancelQMUITipDialog()
                        DataTools.copyToSdcard(
                            this,
                            imageInfo.imgUri,
                            PathUtils.getAndroid11FileTempDir(this) + "/" + imageInfo.name
                        )

                        // The copy may not produce the file; if it does not exist, nothing is
                        // converted and the preview gets the uri item unchanged.
                        val file =
                            File(PathUtils.getAndroid11FileTempDir(this) + "/" + imageInfo.name)
                        if (file.exists()) {
                            // The uri branch keeps the whole name, so "a.amr" becomes
                            // "<export>/a.amr.mp3" with temp file "<export>/temp_a.amr.mp3".
                            val dest_url =
                                PathUtils.getExportDir(this) + "/" + file.name + ".mp3"
                            val tempUrl =
                                PathUtils.getExportDir(this) + "/" + "temp_" + file.name + ".mp3"

                            LogUtils.w(TAG, "src url =${file.absolutePath}")
                            LogUtils.w(TAG, "dest url =$dest_url")
                            if (JNI.convert(
                                    file.absolutePath,
                                    dest_url,
                                    tempUrl
                                ) == 0
                            ) {
                                //参数有误
                                LogUtils.w(TAG, "参数有误")
                            } else {
                                // After clearing the uri flag, a later long press takes the path
                                // branch below with the .mp3 path.
                                imageInfo.setUri(false)
                                imageInfo.imgPath = dest_url
                                LogUtils.w(TAG, "Convert to dest OK")
                                dismissNotCancelQMUITipDialog()
                            }
                            val tempFile = File(tempUrl)
                            if (tempFile.exists()) tempFile.delete()
                        }
                    }
                } else {
                    if (PathUtils.isTencentAudioFile(imageInfo.imgPath)) {
                        showNotCancelQMUITipDialog()
                        val file = File(imageInfo.imgPath)
                        // The path branch strips the last extension, so "/x/a.amr" becomes
                        // "<export>/a.mp3". A name without a dot makes lastIndexOf return -1, so
                        // substring throws and the catch below logs it.
                        val dest_url =
                            PathUtils.getExportDir(this) + "/" + file.name.substring(
                                0,
                                file.name.lastIndexOf(".")
                            ) + ".mp3"
                        val tempUrl =
                            PathUtils.getExportDir(this) + "/" + "temp_" + file.name.substring(
                                0,
                                file.name.lastIndexOf(".")
                            ) + ".mp3"

                        if (JNI.convert(imageInfo.imgPath, dest_url, tempUrl) == 0) {
                            //参数有误
                            LogUtils.w(TAG, "参数有误")
                        } else {
                            imageInfo.imgPath = dest_url
                            LogUtils.w(TAG, "Convert to dest OK")
                            dismissNotCancelQMUITipDialog()
                        }
                        val tempFile = File(tempUrl)
                        if (tempFile.exists()) tempFile.delete()
                    }
                }

            } catch (ex: Exception) {
                LogUtils.w(TAG, "Exception =" + ex.message)
            }
            // The tip closes and the audition dialog opens even when the conversion failed or threw.
            dismissNotCancelQMUITipDialog()
            initAuditionDialog(imageInfo)
        } else {
            Toast.makeText(this, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A missing key_type defaults to TYPE_ALL. When the intent has no extras at all, type keeps
     * its initial value.
     */
    private fun getExtras() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            type = bundle.getString(key_type, TYPE_ALL)
        }
        LogUtils.d(TAG, "getExtras type = $type")
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns early when BaseActivity.isAgainClick() reports false, so repeated taps do not run an
     * action twice.
     */
    override fun onClick(view: View) {
        if (!isAgainClick()) {
            return
        }
        when (view.id) {
            R.id.iv_navigation_bar_left -> finish()
            R.id.audio_bar_right -> {
                // Opens the sort popup on the navigation bar. The popup's callback passes the
                // chosen option to sortListData, which also stores it for the next open.
                val popup = ComplexSortPopup.create(this, typeInt)
                    .setDimView(rl_navigation_bar_audio)
                    .apply()
                popup.showAtAnchorView(rl_navigation_bar_audio, 2, 2)
                popup.setComplexPopupCallback { type -> sortListData(type) }

            }
            R.id.delete -> {
                val audioList = audioRecoverAdapter!!.selectedItem
                if (audioList.isNotEmpty()) {
                    // An interstitial ad may load first, but only when both cached switches are
                    // "true" and DateUtil.isNotInsertDelete() allows it. Showing, closing or
                    // clicking the ad records today's date through setInsertDeleteButton, while an
                    // ad error records nothing. The delete dialog opens in any case and does not
                    // wait for the ad.
                    if (MMKVCache.loadAdSwitch == "true" && MMKVCache.loadInsertNum == "true" && DateUtil.isNotInsertDelete()) {
                        AdManager.getInstance()
                            .loadInsertAd(this, 2, object : FullScreenAdCallback {
                                override fun onAdShow() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }

                                override fun onADClosed() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }

                                override fun onAdError() {

                                }

                                override fun onAdClicked() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }
                            }, true)
                    }
                    showDeleteDialog(audioList)
                } else {
                    Toast.makeText(this@AudioRecoverActivity, "请选中要删除的音频", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            R.id.tv_recover -> {
                val imageInfos = audioRecoverAdapter!!.selectedItem

                // Export goes straight ahead for a logged-in VIP, when the interface-replace flag
                // is "true", or when the ad switch is not "true". In that case an empty selection
                // only gets a toast.
                if ((MMKVCache.isLogin() && MMKVCache.isVip())
                    || MMKVCache.getInterfaceReplace() == "true"
                    || MMKVCache.loadAdSwitch != "true"
                ) {
                    if (imageInfos.isEmpty()) {
                        Toast.makeText(
                            this@AudioRecoverActivity,
                            "请选中要导出的音频",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        gotoRecover()
                    }
                } else {
                    if (imageInfos.isNotEmpty() && imageInfos.size == 1 && MMKVCache.getFreeOne && "oppo" == "vivo") {
                        MMKVCache.get().setFreeOne(false)
                        gotoRecover()
                    } else if (imageInfos.isEmpty()) {
                        Toast.makeText(
                            this@AudioRecoverActivity,
                            "请选中要导出的音频",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Sorts the adapter's full list in place and then pushes it back. Options 0 and 3 sort by size
     * with the largest first, 1 puts the newest createTime first, 2 the oldest first, and 4 the
     * smallest size first. For example, sizes 5, 20, 10 with option 4 become 5, 10, 20. Any other
     * option leaves the order unchanged but still refreshes the list.
     */
    private fun sortListData(typeInt: Int) {
        this.typeInt = typeInt
        val imagesAllList = audioRecoverAdapter!!.allItem
        when (typeInt) {
            0 -> imagesAllList.sortWith { o1, o2 -> o2.imgSize.compareTo(o1.imgSize) }
            1 -> imagesAllList.sortWith { o1, o2 -> o2.createTime.compareTo(o1.createTime) }
            2 -> imagesAllList.sortWith { o1, o2 -> o1.createTime.compareTo(o2.createTime) }
            3 -> imagesAllList.sortWith { o1, o2 -> o2.imgSize.compareTo(o1.imgSize) }
            4 -> imagesAllList.sortWith { o1, o2 -> o1.imgSize.compareTo(o2.imgSize) }
        }
        if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
            imagesAllList,
            isScanCompleted
        )
    }

    /**
     * 显示删除音频确认框
     *
     * @param imageInfoList 删除音频列表
     */
    private fun showDeleteDialog(imageInfoList: List<ImageInfo>) {
        // The warning says the source files are deleted as well; only confirm calls
        // deleteSelectedItem, and an outside touch does not close the dialog.
        val recoverDialog = RecoverDialog(
            this@AudioRecoverActivity,
            "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认"
        )
        recoverDialog.setCanceledOnTouchOutside(false)
        recoverDialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun cancel() {
                recoverDialog.dismiss()
            }

            override fun determine() {
                recoverDialog.dismiss()
                deleteSelectedItem(imageInfoList)
            }
        })
        recoverDialog.showView()

    }

    /**
     * Removes the given items from disk and from the list. File deletion runs on a new thread,
     * while the list and views are updated at once without waiting for it.
     */
    @SuppressLint("SetTextI18n")
    internal fun deleteSelectedItem(imageInfoList: List<ImageInfo>) {

        val thread = Thread {
            for (imageInfo in imageInfoList) {
                // Uri items are deleted through a new DataTools using the uri path and the item
                // name; path items are deleted with File.delete, whose boolean result is ignored.
                if (imageInfo.isUri) {
                    DataTools(
                        this@AudioRecoverActivity,
                        11
                    ).delete(imageInfo.imgUri.path, imageInfo.name)
                } else {
                    File(imageInfo.getImgPath()).delete()
                }
            }
        }
        thread.start()

        // Converting to a set makes each membership check in removeAll a hash lookup.
        audioInfoList.removeAll(imageInfoList.toSet())
        // The header drops its count here, showing the bare title, and the selected label is
        // blanked.
        tv_navigation_bar_center.text = title
        tv_selected.text = ""

        delete.setBackgroundResource(R.mipmap.delete_icon_gray)
        if (audioRecoverAdapter != null) audioRecoverAdapter?.updateList(
            audioInfoList,
            isScanCompleted
        )
    }

    /**
     * 音频导出
     */
    private fun gotoRecover() {
        // Exports the adapter's current selection with RecoverAudioAsyncTask behind a
        // non-cancelable loading dialog. The restore listener hops to the UI thread to close the
        // dialog, clear every selection and show the export-done dialog. An empty selection only
        // shows a toast.
        val selectedIamgeInfoList = audioRecoverAdapter!!.selectedItem
        if (selectedIamgeInfoList.isNotEmpty()) {
            val loadingDialog = LoadingDialog(this@AudioRecoverActivity)
            loadingDialog.setCancelable(false)
            loadingDialog.show()

            for (info in selectedIamgeInfoList) {
                LogUtils.w(TAG, "导出的文件的文件名：" + info.imgPath)
            }

            RecoverAudioAsyncTask(this@AudioRecoverActivity, selectedIamgeInfoList, RecoverAudioAsyncTask.OnRestoreListener {

                runOnUiThread {
                    // The dismiss is skipped when the activity is finishing by the time the task
                    // reports back.
                    if (!isFinishing) loadingDialog.dismiss()
                    tv_navigation_bar_center.text = title + String.format("(%s)", audioInfoList.size)
                    tv_selected.text = ""
                    audioRecoverAdapter?.setAllImagesSelectedState(false)
                    audioRecoverAdapter?.notifyDataSetChanged()

                    showSingleDialog()
                }
            }).execute()

        } else {
            Toast.makeText(this@AudioRecoverActivity, "请选择要打出的文件", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * 导出完毕框
     */
    private fun showSingleDialog() {
        // Tells the user that exports go to the app's export library. Any exception while building
        // or showing the dialog is logged and not propagated. Back may close it, but an outside
        // touch does not.
        try {
            val singleDialog = SingleDialog(
                this@AudioRecoverActivity,
                "音频已为您保存至本APP的【导出库】，请前往查看~", "我知道了"
            )
            singleDialog.setTitle("音频已为您保存至本APP的【导出库】，请前往查看~")
            singleDialog.setCancelable(true)
            singleDialog.setCanceledOnTouchOutside(false)
            singleDialog.setOnDialogClickListener(object : SingleDialog.OnClickListener {
                override fun determine() {
                    if (!isFinishing) {
                        singleDialog.dismiss()
                    }
                }
            })
            singleDialog.showView()
        } catch (e: Exception) {
            LogUtils.w(TAG, "showSingleDialog ->" + e.message)

        }

    }

    /**
     * Each call builds a new AudioDialog for the given item, which by then may carry the converted
     * .mp3 path from OnMyLongClick.
     */
    private fun initAuditionDialog(imageInfo: ImageInfo) {

        val auditionDialog = AudioDialog(this@AudioRecoverActivity)
        auditionDialog.initAudio(imageInfo)
        auditionDialog.showView()

    }

    /**
     * Releases the subscription held in disposable, if one was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    /**
     * key_type names the intent extra read in getExtras, and the three values select the scan
     * source; they are compared with GlobalAudioLivedata data and ScanEvent.various.
     */
    companion object {
        const val key_type = "key_type"
        const val TYPE_WECHAT = "weixin"
        const val TYPE_QQ = "qq"
        const val TYPE_ALL = "all"
    }


}
