package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.various.advertising.AdManager
import cn.various.advertising.callback.FullScreenAdCallback

import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.obmeren.coolman.livedata.video.GlobalVideoLivedata

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.constants.AdapterDelegate
import image.shartine.mobile.rai.constants.VideoAdapter
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.dialog.LoadingDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ScanDialog
import image.shartine.mobile.rai.dialog.SingleDialog
import image.shartine.mobile.rai.presenter.RecoverPresenter
import image.shartine.mobile.rai.ui.vip.ComboActivity
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.ImageLeiUtil
import image.shartine.mobile.rai.utils.PathUtils
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.ComplexSortPopup
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.GridSpacingItemDecoration
import image.shartine.mobile.rai.widget.MyGridLayoutManager
import image.shartine.mobile.rai.widget.RecoverVideoAsyncTask

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
- 相册视频\微信视频\QQ视频
 */
class VideoRecoverActivity : BaseActivity<RecoverPresenter?>(), View.OnClickListener, AdapterDelegate {
    private var videoAdapter: VideoAdapter? = null
    private var videoInfoList = ArrayList<ImageInfo>()
    private var type = ""
    private var dataTools: DataTools? = null
    private var isScanCompleted = false
    private var disposable: Disposable? = null
    private var title: String? = null
    private var typeInt = 0
    public override fun initialization() {
        if (presenter == null) {
            presenter = RecoverPresenter()
        }
        dataTools = DataTools(this,11)
    }

    public override fun setData() {
        StatusBarUtil.setActivityWindowStatus(this)
        getExtras()
        initView()
    }


    private fun initView() {
        findViewById<ImageView?>(R.id.iv_navigation_bar_left).setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_recover).setOnClickListener(this)
        findViewById<ImageButton?>(R.id.delete).setOnClickListener(this)
        findViewById<ImageView?>(R.id.video_bar_right).setOnClickListener(this)
        if (type == TYPE_QQ) {
            findViewById<TextView?>(R.id.tv_navigation_bar_center).text = "QQ视频"
            title = "QQ视频"
            videoInfoList = GlobalVideoLivedata.getInstance().getQQIVideoInfoList()
            isScanCompleted = GlobalVideoLivedata.getInstance().isQQScanCompleted()
            if (GlobalVideoLivedata.getInstance().isQQScanCompleted()) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.GONE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.VISIBLE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.GONE
            } else {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
            }
        } else if (type == TYPE_WECHAT) {
            findViewById<TextView?>(R.id.tv_navigation_bar_center).text = "微信视频"
            title = "微信视频"
            videoInfoList = GlobalVideoLivedata.getInstance().getWechatVideoInfoList()
            isScanCompleted = GlobalVideoLivedata.getInstance().isWechatScanCompleted()
            if (GlobalVideoLivedata.getInstance().isWechatScanCompleted()) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.GONE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.VISIBLE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.GONE
            } else {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView?>(R.id.tv_navigation_bar_center).text = "相册视频"
            title = "相册视频"
            isScanCompleted = GlobalVideoLivedata.getInstance().isAllScanCompleted()
            videoInfoList = GlobalVideoLivedata.getInstance().getOtherVideoInfoList()
            if (GlobalVideoLivedata.getInstance().isAllScanCompleted()) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.GONE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.VISIBLE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.GONE
            } else {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
            }
        }
        findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
        if (videoInfoList.isNotEmpty()) {
            findViewById<RelativeLayout?>(R.id.re_hint_first).visibility = View.VISIBLE
        }
        // Items are shared with the global holder, so any selection left over from an earlier
        // visit is cleared before the adapter sees them.
        for (imageInfo in videoInfoList) {
            imageInfo.isSelect = false
        }
        videoAdapter = VideoAdapter(this, this, videoInfoList)
        if (videoAdapter != null) {
            videoAdapter!!.setAdapterDelegate(this)
        }
        findViewById<RecyclerView?>(R.id.recyclerView).adapter = videoAdapter
        findViewById<RecyclerView?>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The "scan over" hint appears only on a downward scroll after the scan has
                // finished.
                if (dy > 0 && isScanCompleted) {
                    findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
                    findViewById<RelativeLayout?>(R.id.re_hint_scan_over).visibility = View.VISIBLE
                }
            }
        })
        // The title shows the item count, for example "QQ视频(12)" for twelve items.
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", videoInfoList.size)
        if (videoAdapter != null) {
            videoAdapter!!.updateList(videoInfoList, isScanCompleted)
        }
        val gridLayoutManager: RecyclerView.LayoutManager = MyGridLayoutManager(this, 4)
        findViewById<RecyclerView?>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView?>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dpToPx(2), true))
        findViewById<RecyclerView?>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        // Select-all toggles every item, then refreshes the counter text and the delete icon
        // colour from the adapter's actual selection.
        findViewById<CheckBox?>(R.id.iv_select).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            videoAdapter?.setAllImagesSelectedState(isChecked)
            if (isChecked) {
                findViewById<TextView?>(R.id.tvt).visibility = View.GONE
                findViewById<TextView?>(R.id.tv_selected).visibility = View.VISIBLE
                val selectedItem = videoAdapter!!.selectedItem
                if (selectedItem.isNotEmpty()) {
                    findViewById<TextView?>(R.id.tv_selected).text = String.format("已选 %s", selectedItem.size)
                }
            } else {
                findViewById<TextView?>(R.id.tv_selected).visibility = View.GONE
                findViewById<TextView?>(R.id.tvt).visibility = View.VISIBLE
            }
            if (videoAdapter!!.selectedItem.isNotEmpty()) {
                findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_blue)
            } else {
                findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_gray)
            }
        })
        // Tapping scan_tv stops the background scan and treats whatever has been found so far as
        // the final list.
        findViewById<TextView?>(R.id.scan_tv).setOnClickListener(View.OnClickListener {
            findViewById<TextView?>(R.id.scan_tv).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.video_bar_right).visibility = View.VISIBLE
            findViewById<CheckBox?>(R.id.iv_select).visibility = View.VISIBLE
            GlobalVideoLivedata.getInstance().stopThread()
            isScanCompleted = true
            if (videoAdapter != null) {
                videoAdapter!!.updateList(videoInfoList, true)
            }
        })
        // The cancel button clears the current list and restarts the scan for the same type,
        // resetting the UI to the "scanning" state.
        findViewById<TextView?>(R.id.tv_btn_cancel).setOnClickListener(View.OnClickListener {
            findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_hint_scan_over).visibility = View.GONE
            findViewById<LinearLayout?>(R.id.ll_container_empty).visibility = View.GONE
            findViewById<LinearLayout?>(R.id.ll_recover).visibility = View.VISIBLE
            findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
            findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
            // This clears the list object shared with GlobalVideoLivedata, not just a local copy
            // held by the screen.
            videoInfoList.clear()
            isScanCompleted = false
            if (videoAdapter != null) {
                videoAdapter!!.updateList(ArrayList<ImageInfo>(), isScanCompleted)
            }
            loadDialog()
            GlobalVideoLivedata.getInstance().startThread(type)
        })
        // A scan starts automatically only when this source's scan was stopped or has never run.
        // An empty type matches no branch here, so no scan starts.
        when (type) {
            TYPE_WECHAT -> if (GlobalVideoLivedata.getInstance().isWechatStopScan || GlobalVideoLivedata.getInstance().isWechatFirst) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
                loadDialog()
                GlobalVideoLivedata.getInstance().startThread(type)
            }
            TYPE_QQ -> if (GlobalVideoLivedata.getInstance().isQqStopScan || GlobalVideoLivedata.getInstance().isQqFirst) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
                loadDialog()
                GlobalVideoLivedata.getInstance().startThread(type)
            }
            TYPE_ALL -> if (GlobalVideoLivedata.getInstance().isAllStopScan || GlobalVideoLivedata.getInstance().isAllFirst) {
                findViewById<TextView?>(R.id.scan_tv).visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.video_bar_right).visibility = View.GONE
                findViewById<CheckBox?>(R.id.iv_select).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.VISIBLE
                loadDialog()
                GlobalVideoLivedata.getInstance().startThread(type)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus is registered only between onStart and onStop. Events posted while the screen
        // is stopped are missed, and the list is read directly from GlobalVideoLivedata in
        // initView instead.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ScanNotifyEvent) {
        // Event codes map to sources: 2 is QQ, 1 is WeChat, 0 is the album. Any other code only
        // re-pushes the current list and count.
        if (type == TYPE_QQ) {
            if (messageEvent.type == 2) {
                videoInfoList = GlobalVideoLivedata.getInstance().getQQIVideoInfoList()
            }
        } else if (type == TYPE_WECHAT) {
            if (messageEvent.type == 1) {
                videoInfoList = GlobalVideoLivedata.getInstance().getWechatVideoInfoList()
            }
        } else {
            if (messageEvent.type == 0) {
                videoInfoList = GlobalVideoLivedata.getInstance().getOtherVideoInfoList()
            }
        }
        // Progress events keep the existing isScanCompleted flag, so the adapter stays in
        // "scanning" mode until the ScanEvent arrives.
        if (videoAdapter != null) {
            videoAdapter!!.updateList(videoInfoList, isScanCompleted)
        }
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", videoInfoList.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ScanEvent) {
        // A ScanEvent of type 1 whose various equals this screen's type marks the end of this
        // screen's scan. Events for other sources are ignored.
        if (messageEvent.type == 1 && messageEvent.various == type) {
            var infoList = videoInfoList
            val various = messageEvent.various
            // The final list is re-read from the global holder instead of trusting videoInfoList,
            // which may still reference an older list.
            when (various) {
                TYPE_WECHAT -> {
                    infoList = GlobalVideoLivedata.getInstance().getWechatVideoInfoList()
                }
                TYPE_QQ -> {
                    infoList = GlobalVideoLivedata.getInstance().getQQIVideoInfoList()
                }
                TYPE_ALL -> {
                    infoList = GlobalVideoLivedata.getInstance().getOtherVideoInfoList()
                }
            }
            // The global scan is disposed before the UI switches to the finished state. The list
            // has already been captured above.
            GlobalVideoLivedata.getInstance().dispose()
            if (infoList.isNotEmpty()) {
                findViewById<RelativeLayout?>(R.id.re_hint_first).visibility = View.VISIBLE
            } else {
                // An empty result swaps the recover bar for the empty placeholder. The cancel
                // button restores both.
                findViewById<LinearLayout?>(R.id.ll_container_empty).visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.ll_recover).visibility = View.GONE
            }
            isScanCompleted = true
            if (videoAdapter != null) {
                videoAdapter!!.updateList(infoList, true)
            }
            findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", infoList.size)
            findViewById<TextView?>(R.id.scan_tv).visibility = View.GONE
            findViewById<ImageView?>(R.id.video_bar_right).visibility = View.VISIBLE
            findViewById<CheckBox?>(R.id.iv_select).visibility = View.VISIBLE
            findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = View.VISIBLE
            findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = View.GONE
            showScanResultDialog()
            LogUtils.w("GlobalVideoLivedata", "视频文件扫描完成")
        }
    }

    /**
     * The start tip is always dismissed after 3500 ms, whether or not the scan has finished. The
     * isFinishing checks avoid touching a window that is going away.
     */
    private fun loadDialog() {
        if (!isFinishing) {
            initQMUITipDialogStart()
            showStartQMUITipDialog()
        }
        Handler().postDelayed({
            if (!isFinishing) {
                dismissStartQMUITipDialog()
            }
        }, 3500)
    }

    private fun showScanResultDialog() {
        if (!isFinishing) {
            val scanDialog = ScanDialog(this, "")
            scanDialog.setCanceledOnTouchOutside(false)
            scanDialog.setOnDialogClickListener(object : ScanDialog.OnClickListener {
                override fun determine() {
                    scanDialog.dismiss()
                }
            })
            scanDialog.showView()
        }
    }

    override fun OnChecked(imageInfo: ImageInfo, position: Int) {
        val selectedItem = videoAdapter!!.selectedItem
        if (selectedItem.isNotEmpty()) {
            findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_blue)
            findViewById<TextView?>(R.id.tvt).visibility = View.GONE
            findViewById<TextView?>(R.id.tv_selected).visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_selected).text = String.format("已选 %s", selectedItem.size)
        } else {
            findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_gray)
            findViewById<TextView?>(R.id.tv_selected).visibility = View.GONE
            findViewById<TextView?>(R.id.tvt).visibility = View.VISIBLE
        }
    }

    override fun OnMyLongClick(imageInfo: ImageInfo, pos: Int) {
        LogUtils.w("OnMyLongClick", "imageInfo =$imageInfo")
        if (isScanCompleted) {
            showNotCancelQMUITipDialog()
            // URI-backed videos are copied into the temp directory on an IO thread so the preview
            // receives a plain file path. The ImageInfo is rewritten in place to isUri = false, so
            // later deletes and comparisons treat it as a file.
            disposable = Observable.create(ObservableOnSubscribe<Boolean?> { e ->
                var imagePath = imageInfo.imgPath
                if (imageInfo.isUri) {
                    val imageName = ImageLeiUtil.getImageName(imageInfo)
                    DataTools.copyToSdcard(this, imageInfo.imgUri, PathUtils.getAndroid11FileTempDir(this) + "/" + imageName)
                    imagePath = File(PathUtils.getAndroid11FileTempDir(this) + "/" + imageName).absolutePath
                }
                imageInfo.imgPath = imagePath
                imageInfo.isUri = false
                e.onNext(true)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                dismissNotCancelQMUITipDialog()
                LogUtils.e("leizhiliang", "result = $result")
                val intentGallery = Intent(this, VideoPreviewActivity::class.java)
                intentGallery.putExtra("imageInfo", imageInfo as Parcelable?)
                // Request code 100 is matched in onActivityResult to refresh the grid after
                // preview.
                startActivityForResult(intentGallery, 100)
            }, Consumer { throwable -> dismissNotCancelQMUITipDialog() })
        } else {
            Toast.makeText(this, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getExtras() {
        val extras = intent.extras
        if (extras != null) {
            // When the extras lack key_type, the type defaults to TYPE_ALL. With no extras at all,
            // type stays empty, which shows the album list but never auto-starts a scan.
            type = extras.getString(key_type, TYPE_ALL)
        }
        LogUtils.d(TAG, "getExtras type = $type")
    }

    public override fun error(message: String) {}
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun getView(): Int {
        return R.layout.activity_video_recover
    }

    override fun onClick(v: View) {
        // Repeated taps within the isAgainClick window are dropped.
        if (!isAgainClick()) return
        when (v.id) {
            R.id.iv_navigation_bar_left -> {
                finish()
            }
            R.id.video_bar_right -> {
                val popup = ComplexSortPopup.create(this, typeInt)
                        .setDimView(findViewById<RelativeLayout?>(R.id.rl_navigation_bar_video))
                        .apply()
                popup.showAtAnchorView(findViewById<RelativeLayout?>(R.id.rl_navigation_bar_video), 2, 2)
                // The chosen sort index is passed back from the popup and also stored in typeInt,
                // so reopening the popup shows the current choice.
                popup.setComplexPopupCallback { typeInt ->
                    sortListData(typeInt)
                }
            }
            R.id.tv_recover -> {
                val selectedItem = videoAdapter!!.selectedItem
                // && binds tighter than ||. Recovery is open to a logged-in VIP, or when the
                // interface-replace flag is "true", or when the ad switch is not "true". An empty
                // selection only shows a toast.
                if (MMKVCache.isLogin() && MMKVCache.isVip() || MMKVCache.getInterfaceReplace() == "true" || MMKVCache.loadAdSwitch != "true") {
                    if (selectedItem.isEmpty()) {
                        Toast.makeText(this, "请选中要导出的视频", Toast.LENGTH_LONG).show()
                    } else {
                        gotoRecover()
                    }
                } else {
                    if (selectedItem.isNotEmpty() && selectedItem.size == 1 && MMKVCache.getFreeOne && "oppo" == "vivo") {
                        MMKVCache.get().setFreeOne(false)
                        gotoRecover()
                    } else if (selectedItem.isEmpty()) {
                        Toast.makeText(this, "请选中要导出的视频", Toast.LENGTH_LONG).show()
                    }
                }
            }
            R.id.delete -> {
                val selectedItem = videoAdapter!!.selectedItem
                if (selectedItem.isNotEmpty()) {
                    // The interstitial shows at most once per day. The day is recorded on show,
                    // click or close, but not on error. The delete dialog opens whether or not an
                    // ad loads.
                    if (MMKVCache.loadAdSwitch == "true" && MMKVCache.loadInsertNum == "true" && DateUtil.isNotInsertDelete()) {
                        AdManager.getInstance().loadInsertAd(this, 2, object : FullScreenAdCallback {
                            override fun onAdClicked() {
                                MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                            }

                            override fun onADClosed() {
                                MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                            }

                            override fun onAdError() {}
                            override fun onAdShow() {
                                MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                            }
                        },true)
                    }
                    showDeleteDialog(selectedItem)
                } else {
                    Toast.makeText(this, "请选中要删除的视频", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun onClickResult(isVip: Boolean) {
        LogUtils.w("leizhiliang", "z =$isVip")
        if (isVip) {
            gotoRecover()
        } else {
            startActivity(Intent(BaseApp.getInstance(), ComboActivity::class.java))
        }
    }

    /**
     * Sort codes: 0 and 3 order by size largest first, 1 newest first, 2 oldest first, 4 smallest
     * first. Any other value keeps the current order. The adapter's list is sorted in place and
     * then pushed again.
     */
    private fun sortListData(typeInt: Int) {
        this.typeInt = typeInt
        val allItem = videoAdapter!!.allItem
        when (typeInt) {
            0 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o2.imgSize.compareTo(o1.imgSize) })
            1 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o2.createTime.compareTo(o1.createTime) })
            2 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o1.createTime.compareTo(o2.createTime) })
            3 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o2.imgSize.compareTo(o1.imgSize) })
            4 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o1.imgSize.compareTo(o2.imgSize) })
        }
        if (videoAdapter != null) {
            videoAdapter!!.updateList(allItem, isScanCompleted)
        }
    }

    private fun showDeleteDialog(imageInfoList: List<ImageInfo>) {
        val recoverDialog = RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        recoverDialog.setCanceledOnTouchOutside(false)
        recoverDialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                recoverDialog.dismiss()
                deleteSelectedItem(imageInfoList)
            }

            override fun cancel() {
                recoverDialog.dismiss()
            }
        })
        recoverDialog.showView()
    }


    /*删除*/
    fun deleteSelectedItem(imageInfoList: List<ImageInfo>) {
        // Files are deleted on a background thread. The list and UI update right away without
        // waiting for the deletes to finish.
        Thread(Runnable {
            for (imageInfo in imageInfoList) {
                if (imageInfo.isUri) {
                    DataTools(this, 11).delete(imageInfo.imgUri.path, imageInfo.name)
                } else {
                    File(imageInfo.imgPath).delete()
                }
            }
        }).start()
        // removeAll relies on ImageInfo equality to match the selected entries.
        videoInfoList.removeAll(imageInfoList)
        // The title drops the count after a delete. It is restored on the next scan event or
        // recover.
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title
        findViewById<TextView?>(R.id.tv_selected).text = ""
        findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_gray)
        if (videoAdapter != null) {
            videoAdapter!!.updateList(videoInfoList, isScanCompleted)
        }
    }


    /*恢复*/
    private fun gotoRecover() {
        val selectedItem = videoAdapter!!.selectedItem
        if (selectedItem.isNotEmpty()) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(false)
            dialog.show()
            // The completion callback may run off the main thread, so all UI work is posted
            // through runOnUiThread.
            val asyncTask = RecoverVideoAsyncTask(this, selectedItem) {
                runOnUiThread {
                    if (!isFinishing) {
                        dialog.dismiss()
                    }
                    findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", videoInfoList.size)
                    findViewById<TextView?>(R.id.tv_selected).text = ""
                    if (videoAdapter != null) {
                        // Selection is cleared after recovery, but the items themselves stay in
                        // the list.
                        videoAdapter!!.setAllImagesSelectedState(false)
                    }
                    if (videoAdapter != null) {
                        videoAdapter!!.notifyDataSetChanged()
                    }
                    showSingleDialog()
                }
            }
            asyncTask.execute()
        }
    }

    private fun showSingleDialog() {
        // Showing the dialog can throw if the activity is already gone. The exception is logged
        // instead of crashing.
        try {
            val singleDialog = SingleDialog(this, "视频已为您保存至【相册】和本APP的【导出库】，请前往查看~", "我知道了")
            singleDialog.setTitle("视频已为您保存至【相册】和本APP的【导出库】，请前往查看~")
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

    // 预览返回刷新
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_CANCELED == resultCode && requestCode == 100 && data != null) {
            // Returning from preview with RESULT_CANCELED and a payload means the previewed item
            // should leave the grid. The list is rebuilt without it, matched by URI path for URI
            // items and by file path otherwise. When the target is URI-backed, items that are not
            // URI-backed are always kept.
            val imageInfo: ImageInfo = data.getParcelableExtra<Parcelable?>("imageInfo") as ImageInfo
            val imageInfos = ArrayList<ImageInfo>()
            val allItem = videoAdapter!!.allItem
            for (info in allItem) {
                if (imageInfo.isUri) {
                    if (info.isUri) {
                        if (info.imgUri.path != imageInfo.imgUri.path) {
                            imageInfos.add(info)
                        }
                    } else {
                        imageInfos.add(info)
                    }
                } else {
                    if (info.imgPath != imageInfo.imgPath) {
                        imageInfos.add(info)
                    }
                }
            }
            // The returned item is a parcelled copy, so this removal only succeeds if ImageInfo
            // equality matches by content. The adapter list built above does not depend on it.
            videoInfoList.remove(imageInfo)
            if (videoAdapter != null) {
                videoAdapter!!.updateList(imageInfos, isScanCompleted)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the copy subscriber from opening the preview after the screen is
        // destroyed.
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    /**
     * These values are both the intent extra under key_type and the source id passed to
     * startThread and compared with ScanEvent.various.
     */
    companion object {
        const val TYPE_WECHAT = "weixin"
        const val TYPE_QQ = "qq"
        const val TYPE_ALL = "all"
        const val key_type = "key_type"
    }
}
