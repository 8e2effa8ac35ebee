/*
 * Shows the images found by a background scan for one source, which an intent extra selects, and
 * lets the user sort, select, preview, delete and export them. initView picks the source's list
 * and scan state from GlobalImageLivedata and starts a new scan when needed. While the screen is
 * started, EventBus scan events refresh the list and finish the scan state. Selection lives in
 * PhotoAdapter, and refreshSelection mirrors it in the bottom bar. Export goes through a VIP or
 * ad-switch gate in onClick, and deletion or a preview result removes items from the list shown.
 */
package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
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

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.constants.AdapterDelegate
import image.shartine.mobile.rai.constants.PhotoAdapter
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.dialog.LoadingDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ScanDialog
import image.shartine.mobile.rai.dialog.SingleDialog
import image.shartine.mobile.rai.livedata.image.GlobalImageLivedata
import image.shartine.mobile.rai.presenter.RecoverPresenter
import image.shartine.mobile.rai.ui.vip.ComboActivity
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.ComplexSortPopup
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.GridSpacingItemDecoration
import image.shartine.mobile.rai.widget.MyGridLayoutManager
import image.shartine.mobile.rai.widget.RecoverPhotosAsyncTask

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 相册图片\微信图片\QQ图片: the photo twin of VideoRecoverActivity, fed by GlobalImageLivedata
 * (ScanEvent type 0).
 */
class PhotoRecoverActivity : BaseActivity<RecoverPresenter?>(), View.OnClickListener, AdapterDelegate {
    /**
     * Created in initView; the later `!!` calls assume setData has already run.
     */
    private var photoAdapter: PhotoAdapter? = null
    /**
     * Replaced in initView and in the event handlers with whatever list the global holder returns
     * for this screen's source.
     */
    private var photoInfoList = ArrayList<ImageInfo>()
    /**
     * The source key from the intent. It stays "" when the intent has no extras, which shows the
     * album list but matches no case in the automatic scan start.
     */
    private var type = ""
    /**
     * Gates the preview on long-click, the scroll hint and the adapter's mode; it is set true by a
     * stop, a finished scan event or an already finished global scan.
     */
    private var isScanCompleted = false
    private var title: String? = null
    /**
     * The last sort code chosen, passed back into the popup when it opens again; it is 0 until the
     * user sorts.
     */
    private var typeInt = 0

    /**
     * The presenter is created only when the base class does not already hold one.
     */
    public override fun initialization() {
        if (presenter == null) {
            presenter = RecoverPresenter()
        }
    }

    public override fun setData() {
        StatusBarUtil.setActivityWindowStatus(this)
        // getExtras must run before initView, because initView chooses its title, list and scan
        // flag from type.
        getExtras()
        initView()
    }

    private fun initView() {
        findViewById<ImageView?>(R.id.iv_navigation_bar_left).setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_recover).setOnClickListener(this)
        findViewById<ImageButton?>(R.id.delete).setOnClickListener(this)
        findViewById<ImageView?>(R.id.photo_bar_right).setOnClickListener(this)
        // QQ and WeChat have their own lists; TYPE_ALL and any other key, including "", fall back
        // to the album list and the all-scan flag.
        when (type) {
            TYPE_QQ -> {
                title = "QQ图片"
                photoInfoList = GlobalImageLivedata.instance.qQImageInfoList
                isScanCompleted = GlobalImageLivedata.instance.isQQScanCompleted
            }
            TYPE_WECHAT -> {
                title = "微信图片"
                photoInfoList = GlobalImageLivedata.instance.wechatImageInfoList
                isScanCompleted = GlobalImageLivedata.instance.isWechatScanCompleted
            }
            else -> {
                title = "相册图片"
                photoInfoList = GlobalImageLivedata.instance.albumImageInfoList
                isScanCompleted = GlobalImageLivedata.instance.isAllScanCompleted
            }
        }
        showScanState(!isScanCompleted)
        findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
        // The first-use hint is shown only when the list already has items; an empty list leaves
        // it hidden until a scan finishes.
        if (photoInfoList.isNotEmpty()) {
            findViewById<RelativeLayout?>(R.id.re_hint_first).visibility = View.VISIBLE
        }
        // Items are shared with the global holder, so a selection left from an earlier visit is
        // cleared first.
        for (imageInfo in photoInfoList) {
            imageInfo.isSelect = false
        }
        photoAdapter = PhotoAdapter(this, this, photoInfoList)
        photoAdapter!!.adapterDelegate = this
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = photoAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the list scrolled toward its end, so the scan-over hint
                // replaces tv_hint only after the scan has completed.
                if (dy > 0 && isScanCompleted) {
                    findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
                    findViewById<RelativeLayout?>(R.id.re_hint_scan_over).visibility = View.VISIBLE
                }
            }
        })
        // The title shows the item count, for example "QQ图片(12)" for 12 items.
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", photoInfoList.size)
        photoAdapter!!.updateList(photoInfoList, isScanCompleted)
        recyclerView.layoutManager = MyGridLayoutManager(this, 4)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dpToPx(2), true))
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Select-all changes every item's state in the adapter, and refreshSelection then updates
        // the counter and the delete icon.
        findViewById<CheckBox?>(R.id.iv_select).setOnCheckedChangeListener { _, isChecked ->
            photoAdapter?.setAllImagesSelectedState(isChecked)
            refreshSelection()
        }
        // Stops the background scan and takes what has been found so far as the final list.
        findViewById<TextView?>(R.id.scan_tv).setOnClickListener {
            showScanState(false)
            GlobalImageLivedata.instance.stopThread()
            isScanCompleted = true
            photoAdapter?.updateList(photoInfoList, true)
        }
        // Clears the list and scans the same source again.
        findViewById<TextView?>(R.id.tv_btn_cancel).setOnClickListener {
            findViewById<TextView?>(R.id.tv_hint).visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.re_hint_scan_over).visibility = View.GONE
            findViewById<LinearLayout?>(R.id.ll_container_empty).visibility = View.GONE
            findViewById<LinearLayout?>(R.id.ll_recover).visibility = View.VISIBLE
            showScanState(true)
            photoInfoList.clear()
            isScanCompleted = false
            // The adapter is given a new empty list while photoInfoList itself is cleared; the
            // list fills again through later scan events.
            photoAdapter?.updateList(ArrayList(), isScanCompleted)
            loadDialog()
            GlobalImageLivedata.instance.startThread(type)
        }
        // A scan starts by itself only when this source's scan was stopped or has never run.
        val global = GlobalImageLivedata.instance
        // An unrecognised type yields false here, so no scan starts by itself for it.
        val start = when (type) {
            TYPE_WECHAT -> global.isWechatStopScan || global.isWechatFirst
            TYPE_QQ -> global.isQqStopScan || global.isQqFirst
            TYPE_ALL -> global.isAllStopScan || global.isAllFirst
            else -> false
        }
        if (start) {
            showScanState(true)
            loadDialog()
            global.startThread(type)
        }
    }

    /** Scanning: the stop button and progress show; otherwise sort, select-all and the result bar. */
    private fun showScanState(running: Boolean) {
        // scan_tv and re_scan_running are visible only while scanning, and the sort button,
        // select-all and re_scan_over only when not scanning.
        findViewById<TextView?>(R.id.scan_tv).visibility = if (running) View.VISIBLE else View.GONE
        findViewById<ImageView?>(R.id.photo_bar_right).visibility = if (running) View.GONE else View.VISIBLE
        findViewById<CheckBox?>(R.id.iv_select).visibility = if (running) View.GONE else View.VISIBLE
        findViewById<RelativeLayout?>(R.id.re_scan_over).visibility = if (running) View.GONE else View.VISIBLE
        findViewById<RelativeLayout?>(R.id.re_scan_running).visibility = if (running) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means the two subscriber methods
        // receive only events posted while the screen is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses the same source mapping as initView, so event handlers can re-read the holder's list
     * for this screen.
     */
    private fun currentList(): ArrayList<ImageInfo> = when (type) {
        TYPE_QQ -> GlobalImageLivedata.instance.qQImageInfoList
        TYPE_WECHAT -> GlobalImageLivedata.instance.wechatImageInfoList
        else -> GlobalImageLivedata.instance.albumImageInfoList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ScanNotifyEvent) {
        // Event codes: 2 is QQ, 1 is WeChat, 0 is the album.
        val code = when (type) {
            TYPE_QQ -> 2
            TYPE_WECHAT -> 1
            else -> 0
        }
        // The list is re-read only for this screen's source code. For example, a WeChat screen
        // uses code 1, so an event of type 2 leaves its list alone, although the adapter and title
        // below still refresh.
        if (messageEvent.type == code) {
            photoInfoList = currentList()
        }
        photoAdapter?.updateList(photoInfoList, isScanCompleted)
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", photoInfoList.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ScanEvent) {
        // Type 0 is the image scan; only the end of this screen's source counts.
        if (messageEvent.type == 0 && messageEvent.various == type) {
            photoInfoList = currentList()
            // The holder's scan is disposed once this source reports the end of its scan.
            GlobalImageLivedata.instance.dispose()
            // A finished scan with items shows the first-use hint; with no items, the empty view
            // replaces the recover bar.
            if (photoInfoList.isNotEmpty()) {
                findViewById<RelativeLayout?>(R.id.re_hint_first).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout?>(R.id.ll_container_empty).visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.ll_recover).visibility = View.GONE
            }
            isScanCompleted = true
            photoAdapter?.updateList(photoInfoList, true)
            findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", photoInfoList.size)
            showScanState(false)
            // The result dialog appears after every finished scan for this source, whether or not
            // anything was found.
            showScanResultDialog()
        }
    }

    /**
     * The start tip is hidden after 3500 ms whether or not the scan has finished, and both steps
     * are skipped once the activity is finishing.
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
            // Touching outside does not close the result dialog; only its confirm button dismisses
            // it.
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
        refreshSelection()
    }

    /** The counter text and the delete icon follow the adapter's selection. */
    private fun refreshSelection() {
        // For example, with 3 items selected the bar shows "已选 3" and the blue delete icon; with
        // none selected it shows tvt and the grey icon.
        val selectedItem = photoAdapter!!.getSelectedItem()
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
        // Preview opens only after the scan is done; request code 100 is the one onActivityResult
        // checks.
        if (isScanCompleted) {
            val intent = Intent(this, PhotoPreviewActivity::class.java)
            intent.putExtra(PhotoPreviewActivity.IMAGE_INFO, imageInfo as Parcelable?)
            startActivityForResult(intent, 100)
        } else {
            Toast.makeText(this, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getExtras() {
        val extras = intent.extras
        if (extras != null) {
            // When extras exist but have no key_type, the default TYPE_ALL is used; when there are
            // no extras at all, type stays "".
            type = extras.getString(key_type, TYPE_ALL)
        }
        LogUtils.d(TAG, "getExtras type = $type")
    }

    public override fun error(message: String) {}
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun getView(): Int {
        return R.layout.activity_photo_recover
    }

    override fun onClick(v: View) {
        // Returns without acting when isAgainClick reports false.
        if (!isAgainClick()) return
        when (v.id) {
            R.id.iv_navigation_bar_left -> finish()
            R.id.photo_bar_right -> {
                // The popup receives the current sort code, and its callback re-sorts through
                // sortListData.
                val popup = ComplexSortPopup.create(this, typeInt)
                        .setDimView(findViewById<RelativeLayout?>(R.id.rl_navigation_bar_photo))
                        .apply()
                popup.showAtAnchorView(findViewById<RelativeLayout?>(R.id.rl_navigation_bar_photo), 2, 2)
                popup.setComplexPopupCallback { typeInt ->
                    sortListData(typeInt)
                }
            }
            R.id.tv_recover -> {
                val selectedItem = photoAdapter!!.getSelectedItem()
                // The same gate as the other recover screens: a logged-in VIP, or the
                // interface-replace flag "true", or the ad switch not "true".
                if (MMKVCache.isLogin() && MMKVCache.isVip() || MMKVCache.getInterfaceReplace() == "true" || MMKVCache.loadAdSwitch != "true") {
                    if (selectedItem.isEmpty()) {
                        Toast.makeText(this, "请选中要导出的图片", Toast.LENGTH_LONG).show()
                    } else {
                        gotoRecover()
                    }
                } else if (selectedItem.isEmpty()) {
                    Toast.makeText(this, "请选中要导出的图片", Toast.LENGTH_LONG).show()
                } else startActivity(Intent(this, ComboActivity::class.java))
            }
            R.id.delete -> {
                val selectedItem = photoAdapter!!.getSelectedItem()
                if (selectedItem.isNotEmpty()) {
                    // The interstitial ad is loaded only when both switches are "true" and
                    // DateUtil allows it. Whether the ad is clicked, shown or closed, today's date
                    // is stored for that check. The delete dialog is shown at once in either case.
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
                        }, true)
                    }
                    showDeleteDialog(selectedItem)
                } else {
                    Toast.makeText(this, "请选中要删除的图片", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Sort codes: 0 and 3 by size largest first, 1 newest first, 2 oldest first, 4 smallest first.
     */
    private fun sortListData(typeInt: Int) {
        // Sorting works in place on the adapter's allItem, and any code other than 0 to 4 keeps
        // the current order but still refreshes the adapter.
        this.typeInt = typeInt
        val allItem = photoAdapter!!.allItem
        when (typeInt) {
            0, 3 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o2.imgSize.compareTo(o1.imgSize) })
            1 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o2.createTime.compareTo(o1.createTime) })
            2 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o1.createTime.compareTo(o2.createTime) })
            4 -> allItem.sortWith(Comparator { o1: ImageInfo, o2: ImageInfo -> o1.imgSize.compareTo(o2.imgSize) })
        }
        photoAdapter?.updateList(allItem, isScanCompleted)
    }

    private fun showDeleteDialog(imageInfoList: List<ImageInfo>) {
        val recoverDialog = RecoverDialog(this, "删除时会将源文件一起删除哦，\n删除后无法恢复，请谨慎操作！", "取消", "确认")
        // Touching outside does not dismiss the dialog; only the confirm button leads to
        // deleteSelectedItem.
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
        // The files are removed on a background thread. URI-backed items go through DataTools with
        // the URI path and name, and the rest through File.delete. The list below is updated at
        // once, without waiting for the thread.
        Thread {
            for (imageInfo in imageInfoList) {
                if (imageInfo.isUri) {
                    DataTools(this, 11).delete(imageInfo.imgUri.path, imageInfo.name)
                } else {
                    File(imageInfo.imgPath).delete()
                }
            }
        }.start()
        // removeAll matches items by equals, so the ones passed in are taken out of the list that
        // was shown.
        photoInfoList.removeAll(imageInfoList)
        findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title
        findViewById<TextView?>(R.id.tv_selected).text = ""
        findViewById<ImageButton?>(R.id.delete).setBackgroundResource(R.mipmap.delete_icon_gray)
        photoAdapter?.updateList(photoInfoList, isScanCompleted)
    }

    /*恢复*/
    private fun gotoRecover() {
        val selectedItem = photoAdapter!!.getSelectedItem()
        // An empty selection does nothing; otherwise a non-cancellable loading dialog stays up
        // until the restore task's listener runs.
        if (selectedItem.isNotEmpty()) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(false)
            dialog.show()
            RecoverPhotosAsyncTask(this, selectedItem, RecoverPhotosAsyncTask.OnRestoreListener {
                // The restore callback is moved onto the UI thread before it touches views. There
                // it clears the selection and then shows the saved-location dialog.
                runOnUiThread {
                    if (!isFinishing) {
                        dialog.dismiss()
                    }
                    findViewById<TextView?>(R.id.tv_navigation_bar_center).text = title + String.format("(%s)", photoInfoList.size)
                    findViewById<TextView?>(R.id.tv_selected).text = ""
                    photoAdapter?.setAllImagesSelectedState(false)
                    photoAdapter?.notifyDataSetChanged()
                    showSingleDialog()
                }
            }).execute()
        }
    }

    private fun showSingleDialog() {
        // Any exception while building or showing the dialog is logged instead of being thrown.
        try {
            val singleDialog = SingleDialog(this, "图片已为您保存至【相册】和本APP的【导出库】，请前往查看~", "我知道了")
            singleDialog.setTitle("图片已为您保存至【相册】和本APP的【导出库】，请前往查看~")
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

    // 预览返回刷新: the preview answers RESULT_CANCELED with the item when it deleted it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a preview started with request code 100 that returns RESULT_CANCELED with data is
        // handled.
        if (RESULT_CANCELED == resultCode && requestCode == 100 && data != null) {
            val imageInfo = data.getParcelableExtra<Parcelable?>(PhotoPreviewActivity.IMAGE_INFO) as ImageInfo
            val imageInfos = ArrayList<ImageInfo>()
            for (info in photoAdapter!!.allItem) {
                // URI items match on URI path, and file items on file path, so a URI entry never
                // matches a file entry with the same text.
                val same = if (imageInfo.isUri) info.isUri && info.imgUri.path == imageInfo.imgUri.path else info.imgPath == imageInfo.imgPath
                if (!same) {
                    imageInfos.add(info)
                }
            }
            // photoInfoList now points at this new list rather than the holder's list, until the
            // next event re-reads it.
            photoInfoList = imageInfos
            photoAdapter?.updateList(imageInfos, isScanCompleted)
        }
    }

    companion object {
        /**
         * These values are the strings expected under key_type, the intent extra that getExtras
         * reads.
         */
        const val TYPE_WECHAT = "weixin"
        const val TYPE_QQ = "qq"
        const val TYPE_ALL = "all"
        const val key_type = "key_type"
    }
}
