/*
 * Shows the documents a file scan finds for one source (QQ, WeChat, or everything else) and lets
 * the user filter them by type tabs, sort, select, preview, delete and export them, and stop or
 * restart the scan itself. setData reads the source from the intent extras, then builds the
 * screen. It takes the current list and completion flag from the GlobalDocLivedata singleton and
 * starts that singleton's scan thread on a first visit or after a stopped scan. While the scan
 * runs, EventBus events delivered on the main thread refresh the list, and a ScanEvent of type 3
 * for this source marks it complete. The flag isScanCompleted, read by every handler, gates
 * previewing and filtering, while the adapter holds whichever list is on screen and docInfoList
 * holds the whole result.
 */
package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.various.advertising.AdManager
import cn.various.advertising.callback.FullScreenAdCallback

import com.blankj.utilcode.util.LogUtils
import com.obmeren.coolman.office.PdfViewerActivity
import com.obmeren.coolman.office.ScreenShotViewerActivity

import image.shartine.mobile.office.OfficeViewerActivity
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.component.DocAdapterCallback
import image.shartine.mobile.rai.component.ImageDataManager
import image.shartine.mobile.rai.constants.DocRecoverAdapter
import image.shartine.mobile.rai.constants.TabItemAdapter
import image.shartine.mobile.rai.core.bean.DocFileInfo
import image.shartine.mobile.rai.core.bean.TabItemBean
import image.shartine.mobile.rai.core.event.ScanEvent
import image.shartine.mobile.rai.core.event.ScanNotifyEvent
import image.shartine.mobile.rai.dialog.LoadingDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ScanDialog
import image.shartine.mobile.rai.dialog.SingleDialog
import image.shartine.mobile.rai.livedata.doc.GlobalDocLivedata
import image.shartine.mobile.rai.presenter.RecoverPresenter
import image.shartine.mobile.rai.ui.vip.ComboActivity
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.PathUtils
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.ComplexPopupSortCallback
import image.shartine.mobile.rai.widget.ComplexSortPopup
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.MyGridLayoutManager
import image.shartine.mobile.rai.widget.RecoverDocAsyncTask
import image.shartine.mobile.rai.widget.RecycleViewDivider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_file_doc_recover.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives tab clicks through TabItemAdapter.OnItemClickListener, view clicks through
 * View.OnClickListener, and per-item checkbox and long-press events through DocAdapterCallback,
 * all on the main thread.
 */
class FileDocRecoverActivity : BaseActivity<RecoverPresenter>(), TabItemAdapter.OnItemClickListener, View.OnClickListener, DocAdapterCallback {
    /**
     * Heading text for the current source, combined with a count by every "%s(%s)" title update.
     */
    private var title: String? = null
    /**
     * Source key from the intent, compared against the TYPE_ constants; stays "" when the intent
     * carries no extras at all.
     */
    private var type = ""
    /**
     * Holds only the newest filter subscription from setAnchorFormat, which onDestroy disposes.
     */
    private var disposable: Disposable? = null
    /**
     * Ten tab entries whose list index is the position number setAnchorFormat switches on.
     */
    private val tabItemBean: MutableList<TabItemBean> = ArrayList()
    private lateinit var tabItemAdapter: TabItemAdapter
    /**
     * False while a scan is running; previewing and tab filtering are refused until it turns true,
     * and every updateList call passes it to the adapter.
     */
    private var isScanCompleted = false

    /**
     * Reused for each viewer launch in OnMyLongClick.
     */
    private lateinit var mIntent: Intent

    /**
     * Last sort option chosen, handed to ComplexSortPopup.create so the popup reopens on it.
     */
    private var typeInt = 0

    private var docRecoverAdapter: DocRecoverAdapter? = null
    /**
     * Whole scan result for this source, replaced by the matching GlobalDocLivedata list on setup
     * and on each scan event; filtered and sorted views are built from it, not stored in it.
     */
    private var docInfoList = ArrayList<DocFileInfo>()

    private lateinit var dataTools: DataTools

    /**
     * Creates the presenter only when none is set yet; DataTools is built from this activity and
     * the value 11, the same way deleteSelectedItem builds its own instance.
     */
    override fun initialization() {
        if (null == presenter) presenter = RecoverPresenter()
        dataTools = DataTools(this, 11)
    }

    override fun error(msg: String) {}

    override fun getView(): Int = R.layout.activity_file_doc_recover

    /**
     * getExtras must run before initView, since initView branches on type; with type still "",
     * initView would fall into the all-documents branch and no scan would start, because the final
     * when has no case for "".
     */
    override fun setData() {
        StatusBarUtil.setActivityWindowStatus(this)
        getExtras()
        initView()
    }

    private fun initView() {
        iv_navigation_bar_left.setOnClickListener(this)
        tv_recover.setOnClickListener(this)
        delete.setOnClickListener(this)
        doc_bar_right.setOnClickListener(this)
        // Tab order fixes the positions used in setAnchorFormat: position 0 keeps the whole list
        // and 1 to 9 each select one ImageDataManager filter; only the first tab starts
        // highlighted.
        tabItemBean.add(TabItemBean("全部", true))
        tabItemBean.add(TabItemBean("Word", false))
        tabItemBean.add(TabItemBean("Excel", false))
        tabItemBean.add(TabItemBean("PPT", false))
        tabItemBean.add(TabItemBean("PDF", false))
        tabItemBean.add(TabItemBean("压缩包", false))
        tabItemBean.add(TabItemBean("软件包", false))
        tabItemBean.add(TabItemBean("文本", false))
        tabItemBean.add(TabItemBean("OFD", false))
        tabItemBean.add(TabItemBean("其他", false))
        // Tabs scroll sideways in a single row.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        tabItemAdapter = TabItemAdapter(this, tabItemBean)
        tabItemAdapter.setOnItemClickListener(this)
        tab_recyclerView.layoutManager = linearLayoutManager
        tab_recyclerView.adapter = tabItemAdapter

        // Each branch takes the title, completion flag and list for its source from
        // GlobalDocLivedata, then shows either the finished-scan controls (sort button, select-all
        // box, finished banner) or the running-scan ones (stop button, running banner).
        if (type == TYPE_QQ) {
            tv_navigation_bar_center.text = "QQ文档"
            title = "QQ文档"
            /**获取文档已扫描完成的文件集合*/
            isScanCompleted = GlobalDocLivedata.getInstance().isQQScanCompleted
            docInfoList = GlobalDocLivedata.getInstance().qqDocInfoList
            if (GlobalDocLivedata.getInstance().isQQScanCompleted) {
                scan_tv?.visibility = View.GONE
                doc_bar_right?.visibility = View.VISIBLE
                iv_select.visibility = View.VISIBLE
                re_scan_over?.visibility = View.VISIBLE
                re_scan_running?.visibility = View.GONE
            } else {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
            }
        } else if (type == TYPE_WECHAT) {
            tv_navigation_bar_center.text = "微信文档"
            title = "微信文档"
            /**获取文档已扫描完成的文件集合*/
            isScanCompleted = GlobalDocLivedata.getInstance().isWechatScanCompleted
            docInfoList = GlobalDocLivedata.getInstance().wechatDocInfoList
            if (GlobalDocLivedata.getInstance().isWechatScanCompleted) {
                scan_tv?.visibility = View.GONE
                doc_bar_right?.visibility = View.VISIBLE
                iv_select?.visibility = View.VISIBLE
                re_scan_over?.visibility = View.VISIBLE
                re_scan_running?.visibility = View.GONE
            } else {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select?.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
            }
        } else {
            // Any type other than QQ or WeChat, including "", lands here and reads the
            // all-documents list.
            tv_navigation_bar_center.text = "所有文档"
            title = "所有文档"
            /**获取文档已扫描完成的文件集合*/
            isScanCompleted = GlobalDocLivedata.getInstance().isAllScanCompleted
            docInfoList = GlobalDocLivedata.getInstance().otherDocInfoList

            if (GlobalDocLivedata.getInstance().isAllScanCompleted) {
                scan_tv?.visibility = View.GONE
                doc_bar_right?.visibility = View.VISIBLE
                iv_select?.visibility = View.VISIBLE
                re_scan_over?.visibility = View.VISIBLE
                re_scan_running?.visibility = View.GONE
            } else {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select?.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
            }
        }

        // The first-use hint is only ever switched on here, never hidden when the list is empty.
        if (docInfoList.isNotEmpty()) {
            re_hint_first?.visibility = View.VISIBLE
        }
        tv_hint?.visibility = View.GONE

        // Selection flags live on the DocFileInfo items, which come from GlobalDocLivedata rather
        // than from this screen, so they are reset so the page opens with nothing selected.
        for (info in docInfoList) {
            info.isSelect = false
        }

        docRecoverAdapter = DocRecoverAdapter(this, docInfoList)
        docRecoverAdapter?.setAdapterDelegate(this)
        recyclerView?.adapter = docRecoverAdapter
        // Only a downward scroll (dy > 0) after the scan has finished reveals the end-of-scan
        // hint; nothing hides it again except the rescan button.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    if (isScanCompleted) {
                        tv_hint?.visibility = View.GONE
                        re_hint_scan_over?.visibility = View.VISIBLE
                    }
                }
            }
        })

        // With title "QQ文档" and 12 items, the heading reads "QQ文档(12)".
        tv_navigation_bar_center.text = String.format("%s(%s)", title, docInfoList.size)
        docRecoverAdapter?.updateList(docInfoList, isScanCompleted)

        // A grid with a span count of 1, so items are laid out one per row like a vertical list.
        val layoutManager = MyGridLayoutManager(this, 1)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL))
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Select-all applies the state to every adapter item, then recounts selectedItem to set
        // the count label and the delete icon colour; unchecking hides the count label instead of
        // zeroing it.
        iv_select?.setOnCheckedChangeListener { buttonView, isChecked ->
            docRecoverAdapter?.setAllImagesSelectedState(isChecked)
            if (isChecked) {
                tvt?.visibility = View.GONE
                tv_selected?.visibility = View.VISIBLE
                val imageInfoList = docRecoverAdapter!!.selectedItem
                if (imageInfoList.isNotEmpty()) {
                    tv_selected.text = String.format("已选 %s", imageInfoList.size)
                }
            } else {
                tv_selected?.visibility = View.GONE
                tvt?.visibility = View.VISIBLE
            }
            if (docRecoverAdapter!!.selectedItem.isNotEmpty()) {
                delete.setBackgroundResource(R.mipmap.delete_icon_blue)
            } else {
                delete.setBackgroundResource(R.mipmap.delete_icon_gray)
            }
        }

        // Stopping treats whatever has been found so far as the final list: the scan thread is
        // stopped and isScanCompleted is set, so preview and filtering become available on the
        // partial result.
        scan_tv.setOnClickListener {

            scan_tv?.visibility = View.GONE
            re_scan_running?.visibility = View.GONE
            re_scan_over?.visibility = View.VISIBLE
            doc_bar_right?.visibility = View.VISIBLE
            iv_select?.visibility = View.VISIBLE

            GlobalDocLivedata.getInstance().stopThread()
            isScanCompleted = true
            docRecoverAdapter?.updateList(docInfoList, isScanCompleted)
        }

        // Rescan resets the page to its running state, empties both docInfoList and the adapter,
        // shows the loading tip and restarts the scan thread; new results then arrive only through
        // the two EventBus handlers.
        tv_btn_cancel.setOnClickListener {

            tv_hint?.visibility = View.GONE
            tab_recyclerView?.visibility = View.GONE
            re_hint_scan_over?.visibility = View.GONE

            iv_select?.visibility = View.GONE
            doc_bar_right?.visibility = View.GONE
            scan_tv?.visibility = View.VISIBLE

            re_scan_over?.visibility = View.GONE
            re_scan_running?.visibility = View.VISIBLE

            tv_selected?.visibility = View.GONE
            tvt?.visibility = View.VISIBLE
            ll_container_empty?.visibility = View.GONE
            ll_have_data_doc?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            ll_recover?.visibility = View.VISIBLE

            // docInfoList is cleared in place, so the list object currently assigned from
            // GlobalDocLivedata is emptied too.
            docInfoList.clear()
            isScanCompleted = false
            docRecoverAdapter?.updateList(ArrayList(), isScanCompleted)
            loadDialog()
            GlobalDocLivedata.getInstance().startThread(type)
        }

        // Starts a scan automatically when this source has never been scanned or its last scan was
        // stopped; otherwise the stored result is shown as it is, and the tab strip stays hidden
        // until a ScanEvent completes a scan.
        when (type) {
            TYPE_QQ -> if (GlobalDocLivedata.getInstance().isQqStopScan || GlobalDocLivedata.getInstance().isQqFirst) {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select?.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
                tab_recyclerView?.visibility = View.GONE
                loadDialog();
                GlobalDocLivedata.getInstance().startThread(type)
            }
            TYPE_WECHAT -> if (GlobalDocLivedata.getInstance().isWechatStopScan || GlobalDocLivedata.getInstance().isWechatFirst) {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select?.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
                tab_recyclerView?.visibility = View.GONE
                loadDialog();
                GlobalDocLivedata.getInstance().startThread(type)
            }
            TYPE_ALL -> if (GlobalDocLivedata.getInstance().isAllStopScan || GlobalDocLivedata.getInstance().isAllFirst) {
                scan_tv?.visibility = View.VISIBLE
                doc_bar_right?.visibility = View.GONE
                iv_select?.visibility = View.GONE
                re_scan_over?.visibility = View.GONE
                re_scan_running?.visibility = View.VISIBLE
                tab_recyclerView?.visibility = View.GONE
                loadDialog();
                GlobalDocLivedata.getInstance().startThread(type)
            }
        }
    }

    /**
     * Events are received from the first start until the activity is destroyed, so scan progress
     * sent while it is stopped is still seen here.
     */
    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity returns to the foreground, and EventBus rejects
        // registering the same subscriber twice, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Progress update from the scan: the list is reloaded only when event.type is the value taken
     * for this source (2 for QQ, 1 for WeChat, 0 otherwise), but the adapter and heading are
     * redrawn on every event; a WeChat screen receiving type 2 simply redraws its unchanged list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanNotifyEvent) {
        if (type == TYPE_QQ) {
            if (event.type == 2) {
                docInfoList = GlobalDocLivedata.getInstance().qqDocInfoList
            }
        } else if (type == TYPE_WECHAT) {
            if (event.type == 1) {
                docInfoList = GlobalDocLivedata.getInstance().wechatDocInfoList
            }
        } else {
            if (event.type == 0) {
                docInfoList = GlobalDocLivedata.getInstance().otherDocInfoList
            }
        }
        docRecoverAdapter?.updateList(docInfoList, isScanCompleted)
        tv_navigation_bar_center.text = String.format("%s(%s)", title, docInfoList.size)
    }

    /**
     * Completion handler: acts only for event.type 3 whose various field equals this screen's
     * type, so a finished scan for another source is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanEvent) {
        if (event.type == 3 && (event.various == type)) {
            docInfoList = when (event.various) {
                TYPE_QQ -> {
                    GlobalDocLivedata.getInstance().qqDocInfoList
                }
                TYPE_WECHAT -> {
                    GlobalDocLivedata.getInstance().wechatDocInfoList
                }
                TYPE_ALL -> {
                    GlobalDocLivedata.getInstance().otherDocInfoList
                }
                else -> {
                    // A source outside the three constants keeps the current list.
                    docInfoList
                }
            }

            // A non-empty result reveals the tab strip; an empty one shows the empty container and
            // hides the export bar.
            if (docInfoList.size > 0) {
                re_hint_first.visibility = View.VISIBLE
                tab_recyclerView.visibility = View.VISIBLE
                tabItemAdapter.setDatas(tabItemBean)
            } else {
                ll_container_empty.visibility = View.VISIBLE
                ll_recover.visibility = View.GONE
            }
            // Closes the loading tip at once, in case its 3.5 second timer from loadDialog has not
            // fired yet.
            dismissStartQMUITipDialog()
            isScanCompleted = true
            docRecoverAdapter?.updateList(docInfoList, isScanCompleted)

            LogUtils.w("GlobalDocLivedata", "文档文件扫描完成")
            tv_navigation_bar_center.text = String.format("%s(%s)", title, docInfoList.size)

            scan_tv?.visibility = View.GONE
            doc_bar_right?.visibility = View.VISIBLE
            iv_select?.visibility = View.VISIBLE
            re_scan_over?.visibility = View.VISIBLE
            re_scan_running?.visibility = View.GONE

            showScanResultDialog()
        }
    }

    /**
     * Result notice that touching outside does not close; its confirm button dismisses it.
     */
    private fun showScanResultDialog() {
        val dialog = ScanDialog(this, "")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : ScanDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
            }
        })
        dialog.showView()
    }

    /**
     * Called by the adapter after an item's checkbox changes; the label and icon are rebuilt from
     * the adapter's current selection count, so 3 selected items show "已选 3" and a blue delete
     * icon, and none shows the default label and a grey icon.
     */
    override fun OnChecked(imageInfo: DocFileInfo, position: Int) {
        val imageInfoList = docRecoverAdapter!!.selectedItem
        if (imageInfoList.isNotEmpty()) {
            delete.setBackgroundResource(R.mipmap.delete_icon_blue)
            tvt?.visibility = View.GONE
            tv_selected?.visibility = View.VISIBLE
            tv_selected.text = String.format("已选 %s", imageInfoList.size)
        } else {
            tv_selected?.visibility = View.GONE
            tvt?.visibility = View.VISIBLE
            delete.setBackgroundResource(R.mipmap.delete_icon_gray)
        }
    }

    /**
     * Preview is only allowed after the scan has finished; the file extension picks the viewer,
     * and an extension matched by no branch opens nothing.
     */
    override fun OnMyLongClick(imageInfo: DocFileInfo, position: Int) {
        if (isScanCompleted) {
            var path = imageInfo.imgPath
            // Items known only by content URI are first copied into the Android 11 temp folder
            // under their own name, and the copy's absolute path is what the viewer receives.
            if (imageInfo.isUri) {
                DataTools.copyToSdcard(this, imageInfo.imgUri, PathUtils.getAndroid11FileTempDir(this) + "/" + imageInfo.name);
                path = File(PathUtils.getAndroid11FileTempDir(this) + "/" + imageInfo.name).absolutePath
            }
            // endsWith is case-sensitive here, so "A.PDF" matches none of these branches; every
            // viewer gets the path as "url", type 0 and request code 202.
            if (path.endsWith(".pdf")) {
                mIntent = Intent(this, PdfViewerActivity::class.java)
                mIntent.putExtra("url", path)
                mIntent.putExtra("type", 0)
                startActivityForResult(mIntent, 202)
            } else if (path.endsWith(".doc") or path.endsWith(".docx") or path.endsWith(".xlsx") or path.endsWith(".xls")
                or path.endsWith(".pptx") or path.endsWith(".ppt")
            ) {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", path)
                mIntent.putExtra("type", 0)
                startActivityForResult(mIntent, 202)
            } else if (path.endsWith(".png") or path.endsWith(".jpg")) {
                mIntent = Intent(this, ScreenShotViewerActivity::class.java)
                mIntent.putExtra("url", path)
                mIntent.putExtra("type", 0)
                startActivityForResult(mIntent, 202)
            } else if (path.endsWith(".txt")) {
                mIntent = Intent(this, OfficeViewerActivity::class.java)
                mIntent.putExtra("url", path)
                mIntent.putExtra("type", 0)
                startActivityForResult(mIntent, 202)
            }
        } else {
            Toast.makeText(this, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A missing key_type extra yields TYPE_ALL, while a missing extras bundle leaves type at "".
     */
    private fun getExtras() {
        val extras = intent.extras
        if (extras != null) {
            type = extras.getString(key_type, TYPE_ALL)
        }
        LogUtils.d("TAG", "getExtras type = $type")
    }

    /**
     * Each click goes through isAgainClick first; when it returns false the click is dropped.
     */
    override fun onClick(v: View) {
        if (isAgainClick()) {
            when (v.id) {
                // Sort menu anchored to the navigation bar and opened on the last chosen option;
                // picking an entry re-sorts the list on screen through sortListData.
                R.id.doc_bar_right -> {
                    val popup = ComplexSortPopup
                        .create(this, typeInt)
                        .setDimView(rl_navigation_bar_doc)
                        .apply()
                    popup.showAtAnchorView(rl_navigation_bar_doc, 2, 2)
                    popup.setComplexPopupCallback(
                        object : ComplexPopupSortCallback {
                            override fun onChecked(position: Int) {
                                sortListData(position)
                            }
                        })
                }
                R.id.iv_navigation_bar_left -> finish()
                // Export is free when the user is a logged-in VIP, when getInterfaceReplace() is
                // "true", or when loadAdSwitch is anything but "true"; for example, with
                // loadAdSwitch "false" a non-VIP exports directly. Otherwise a non-empty selection
                // leads to onClickResult(false) and the purchase screen.
                R.id.tv_recover -> {
                    val imageInfoList = docRecoverAdapter!!.selectedItem
                    if ((MMKVCache.isLogin() && MMKVCache.isVip()) || (MMKVCache.getInterfaceReplace() == "true")
                        || (MMKVCache.loadAdSwitch != "true")
                    ) {
                        if (imageInfoList.isNotEmpty()) {
                            gotoRecover()
                        } else {
                            Toast.makeText(this, "请选中要导出的文档", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        if (imageInfoList.isNotEmpty()) {
                            // channel check, never true in this build
                            if (imageInfoList.size == 1 && MMKVCache.getFreeOne && "oppo" == "vivo") {
                                MMKVCache.get().setFreeOne(false)
                                gotoRecover()
                            } else onClickResult(false)
                        }else{
                            Toast.makeText(this, "请选中要导出的文档", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Delete may first load an interstitial ad, only when both ad flags are "true" and
                // DateUtil.isNotInsertDelete() allows it; closing, clicking or showing the ad
                // stores today's day, while an ad error stores nothing. The confirm dialog opens
                // right away without waiting for the ad.
                R.id.delete -> {

                    val imageInfoList = docRecoverAdapter!!.selectedItem
                    if (imageInfoList.isNotEmpty()) {
                        if (MMKVCache.loadAdSwitch == "true" && MMKVCache.loadInsertNum == "true" && DateUtil.isNotInsertDelete()) {
                            AdManager.getInstance().loadInsertAd(this, 2, object : FullScreenAdCallback {
                                override fun onADClosed() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }

                                override fun onAdError() {

                                }

                                override fun onAdClicked() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }

                                override fun onAdShow() {
                                    MMKVCache.get().setInsertDeleteButton(DateUtil.getNowDay())
                                }
                            }, true)
                        }

                        showDeleteDialog(imageInfoList)
                    } else {
                        Toast.makeText(this, "请选中要删除的文档", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * true exports the selection; false opens ComboActivity through the application context.
     */
    private fun onClickResult(z: Boolean) {
        LogUtils.w("devlog", "z =$z")
        if (z) {
            gotoRecover()
        } else {
            startActivity(Intent(BaseApp.getInstance(), ComboActivity::class.java))
        }
    }

    /**
     * Makes the clicked tab the only highlighted one by clearing isFollower on every entry first,
     * then filters the list for that position.
     */
    override fun onItemClick(view: View?, homeDto: TabItemBean?, position: Int) {
        val datas = tabItemAdapter!!.datas
        for (tabItemBean in datas) {
            tabItemBean.isFollower = false
        }
        tabItemAdapter!!.datas[position].isFollower = true
        tabItemAdapter!!.notifyDataSetChanged()
        setAnchorFormat(position)
    }

    /**
     * 分类
     */
    private fun setAnchorFormat(position: Int) {
        // Filtering runs on a new thread, and the result is applied on the main thread; before the
        // scan finishes only a toast appears. The chosen list, which for position 0 is docInfoList
        // itself, replaces the adapter contents, and the heading shows its size.
        if (isScanCompleted) {
            showNotCancelQMUITipDialog()
            disposable = Observable.create<ArrayList<DocFileInfo>> { emitter ->
                var tempList = ArrayList<DocFileInfo>()
                LogUtils.w("devlogTAG", "docInfoList all：" + docInfoList.size)
                when (position) {
                    0 -> {
                        tempList = docInfoList
                        LogUtils.w("devlogTAG", "tempList all：" + tempList.size)
                    }
                    1 -> {
                        tempList = ImageDataManager.getWordInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getWordInfos：" + tempList.size)
                    }
                    2 -> {
                        tempList = ImageDataManager.getExcelInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getExcelInfos：" + tempList.size)
                    }
                    3 -> {
                        tempList = ImageDataManager.getPptInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getPptInfos：" + tempList.size)
                    }
                    4 -> {
                        tempList = ImageDataManager.getPdfInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getPdfInfos：" + tempList.size)
                    }
                    5 -> {
                        tempList = ImageDataManager.getZipInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getZipInfos：" + tempList.size)
                    }
                    6 -> {
                        tempList = ImageDataManager.getApkInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getApkInfos：" + tempList.size)
                    }
                    7 -> {
                        tempList = ImageDataManager.getTextInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getTextInfos：" + tempList.size)
                    }
                    8 -> {
                        tempList = ImageDataManager.getOfdInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getOfdInfos：" + tempList.size)
                    }
                    9 -> {
                        tempList = ImageDataManager.getOtherInfos(docInfoList)
                        LogUtils.w("devlogTAG", "tempList getOtherInfos：" + tempList.size)
                    }
                }

                // Emits a single list and never calls onComplete.
                emitter.onNext(tempList)
            }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    LogUtils.w("devlogTAG", "tempList result：" + result.size)
                    dismissNotCancelQMUITipDialog()
                    tv_navigation_bar_center.text = String.format("%s(%s)", title, result.size)
                    // Unchecking select-all runs its listener, which clears every item's selection
                    // whenever the box was checked.
                    iv_select.isChecked = false
                    ll_container_empty?.visibility = View.GONE
                    doc_bar_right?.visibility = View.VISIBLE
                    iv_select.visibility = View.VISIBLE
                    recyclerView?.visibility = View.VISIBLE
                    ll_have_data_doc.visibility = View.VISIBLE
                    docRecoverAdapter?.updateList(result, isScanCompleted)
                    // An empty result hides the list, sort button and select-all box and shows the
                    // empty container; otherwise the count label shows the adapter's current
                    // selection size.
                    if (result.isEmpty()) {
                        tvt.visibility = View.VISIBLE
                        tv_selected.visibility = View.GONE
                        ll_container_empty?.visibility = View.VISIBLE
                        prompt_tv_doc?.visibility = View.GONE
                        doc_bar_right?.visibility = View.GONE
                        iv_select.visibility = View.GONE
                        ll_have_data_doc?.visibility = View.GONE
                    } else {
                        tvt.visibility = View.GONE
                        tv_selected.visibility = View.VISIBLE
                        tv_selected.text = String.format("已选%s", docRecoverAdapter!!.selectedItem.size)
                    }
                }
        } else {
            Toast.makeText(this, "正在扫描中，请稍后", Toast.LENGTH_SHORT).show()
        }
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 按文档大小、修改时间进行排序
     */
    private fun sortListData(type: Int) {
        typeInt = type
        val imageInfoList = docRecoverAdapter!!.allItem
        when (type) {
            0 -> imageInfoList.sortWith { docFileInfo1: DocFileInfo, docFileInfo2: DocFileInfo ->
                (docFileInfo2.imgSize?.compareTo(docFileInfo1.imgSize)!!)
            }
            1 -> imageInfoList.sortWith { docFileInfo1: DocFileInfo, docFileInfo2: DocFileInfo ->
                (docFileInfo2.createTime?.compareTo(docFileInfo1.createTime)!!)
            }
            2 -> imageInfoList.sortWith { docFileInfo1: DocFileInfo, docFileInfo2: DocFileInfo ->
                (docFileInfo1.createTime?.compareTo(docFileInfo2.createTime)!!)
            }
            3 -> imageInfoList.sortWith { docFileInfo1: DocFileInfo, docFileInfo2: DocFileInfo ->
                (docFileInfo2.imgSize?.compareTo(docFileInfo1.imgSize)!!)
            }
            4 -> imageInfoList.sortWith { docFileInfo1: DocFileInfo, docFileInfo2: DocFileInfo ->
                (docFileInfo1.imgSize?.compareTo(docFileInfo2.imgSize)!!)
            }
        }
        docRecoverAdapter?.updateList(imageInfoList, isScanCompleted)
    }

    /**
     * 显示删除弹窗
     */
    private fun showDeleteDialog(imageInfoList: List<DocFileInfo>) {
        val content = "删除时会将源文件一起删除哦，\n 删除后无法恢复，请谨慎操作！"
        val dialog = RecoverDialog(this, content, "取消", "确认")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override  fun determine() {
                dialog.dismiss()
                deleteSelectedItem(imageInfoList)
            }

            override fun cancel() {
                dialog.dismiss()
            }

        })
        dialog.showView()
    }

    /**
     * Files are removed on a background thread, through DataTools for URI items and File.delete on
     * imgPath for the rest, ignoring each result. Both lists are updated at once on the calling
     * thread without waiting: the items leave docInfoList and the adapter's list, which after a
     * tab filter is the filtered subset, and the heading counts what remains on screen.
     */
    fun deleteSelectedItem(imageInfoList: List<DocFileInfo>) {
        Thread {
            for (info in imageInfoList) {
                if (info.isUri) {
                    val tools = DataTools(this, 11)
                    tools.delete(info.imgUri.path, info.name)
                } else File(info.imgPath).delete()
            }
        }.start()
        docInfoList.removeAll(imageInfoList.toSet())
        val shownList = docRecoverAdapter!!.allItem
        shownList.removeAll(imageInfoList.toSet())
        tv_navigation_bar_center.text = String.format("%s(%s)", title, shownList.size)
        tv_selected?.text = ""
        delete?.setBackgroundResource(R.mipmap.delete_icon_gray)
        docRecoverAdapter?.updateList(shownList, isScanCompleted)
    }

    /**
     * 导出文档
     */
    private fun gotoRecover() {
        val imageInfoList = docRecoverAdapter!!.selectedItem
        if (imageInfoList.isNotEmpty()) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(false)
            dialog.show()
            for (info in imageInfoList) {
                LogUtils.w("TAG", "导出的文件的文件名：" + info.imgPath)
            }
            // runOnUiThread moves the finishing work onto the main thread whichever thread the
            // task calls back on; the heading is recounted from docInfoList, so a filtered view of
            // 3 out of 10 items shows "(10)" afterwards.
            RecoverDocAsyncTask(this, imageInfoList) {
                runOnUiThread { // 在这里执行希望在主线程中更新UI的代码
                    if (!isFinishing) {
                        dialog.dismiss()
                    }
                    tv_navigation_bar_center.text = String.format("%s(%s)", title, docInfoList.size)
                    tv_selected?.text = ""
                    docRecoverAdapter?.setAllImagesSelectedState(false)
                    docRecoverAdapter?.notifyDataSetChanged()
                    showSingleDialog()
                }
            }.execute()
        } else {
            Toast.makeText(this, "请选择要打出的文件", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 显示弹窗
     */
    private fun showSingleDialog() {
        // Any exception while building or showing the dialog is caught and only logged.
        try {
            val singleDialog = SingleDialog(this, "文档已为您保存至本APP的【导出库】，请前往查看~", "我知道了")
            singleDialog.setTitle("文档已为您保存至本APP的【导出库】，请前往查看~")
            singleDialog.setCancelable(true)
            singleDialog.setCanceledOnTouchOutside(false)
            singleDialog.setOnDialogClickListener(object : SingleDialog.OnClickListener {
                override  fun determine() {
                    if (!isFinishing) {
                        singleDialog.dismiss()
                    }
                }
            })
            singleDialog.showView()
        } catch (e: Exception) {
            LogUtils.w("TAG", "showSingleDialog ->" + e.message)
        }
    }

    /**
     * The loading tip is shown only while the activity is not finishing and closes itself after
     * 3500 ms even if the scan is still running; ScanEvent completion closes it earlier. Handler()
     * binds to the calling thread's looper, the main thread here.
     */
    private fun loadDialog() {
        if (!isFinishing) {
            initQMUITipDialogStart()
            showStartQMUITipDialog()
        }
        val handler = Handler()
        val runnable = Runnable {
            if (!isFinishing) {
                dismissStartQMUITipDialog()
            }
        }
        handler.postDelayed(runnable, 3500)
    }

    /**
     * Unregisters from EventBus and disposes the newest filter subscription, so its main-thread
     * callback no longer reaches this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    companion object {
        /**
         * key_type is the intent extra name read by getExtras; the TYPE_ values are what callers
         * store under it and what ScanEvent.various is compared against.
         */
        const val key_type = "key_type"
        const val TYPE_ALL = "all"
        const val TYPE_QQ = "qq"
        const val TYPE_WECHAT = "weixin"
    }
}
