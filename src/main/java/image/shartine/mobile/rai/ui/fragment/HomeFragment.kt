/*
 * Home screen fragment that turns taps on feature tiles into screen launches, gated by
 * storage-permission checks. onClick records whether the tap was one of six image tiles in
 * isLoadStore. On the AppUtil.isOverAndroidSdk29 path it defers all checks to
 * setStoragePermission; otherwise it checks read and write grants first. Granted paths end in
 * setDealViewController, which maps the view id to an activity and a key_type extra. Missing
 * grants show an explanatory RecoverDialog that hands off to the presenter, or a ResultDialog once
 * MMKVCache.isRequestOne is set. selectedResId and the DataTools request code 11 let
 * onActivityResult resume the last tapped tile.
 */
package image.shartine.mobile.rai.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.various.advertising.AdManager
import cn.various.advertising.callback.FullScreenAdCallback

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qiyukf.unicorn.api.Unicorn
import com.scwang.smart.refresh.layout.api.RefreshLayout

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseFragment
import image.shartine.mobile.rai.base.RxBus
import image.shartine.mobile.rai.contract.HomeContract
import image.shartine.mobile.rai.core.bean.StatusBarIconEvent
import image.shartine.mobile.rai.dialog.AuditionDialog
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ResultDialog
import image.shartine.mobile.rai.presenter.HomePresenter
import image.shartine.mobile.rai.ui.activity.MaskActivity
import image.shartine.mobile.rai.ui.activity.PhotoRecoverActivity
import image.shartine.mobile.rai.ui.activity.TestActivity
import image.shartine.mobile.rai.ui.activity.recover.HandleActivity
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.StatusBarUtil
import image.shartine.mobile.rai.widget.DataTools

class HomeFragment : BaseFragment<HomePresenter>(), HomeContract.HomePageView, View.OnClickListener {

    private lateinit var banner: ImageView
    /**
     * True only when the last tap was one of the six HandleActivity tiles; setStoragePermission
     * lets those through without checking dataTools.isPermissions.
     */
    private var isLoadStore = false
    /**
     * Assigned only on the AppUtil.isOverAndroidSdk29 branch of onClick and replayed from
     * onActivityResult for request code 11; while it is still 0 it matches no case in
     * setDealViewController.
     */
    private var selectedResId = 0

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }

        /**
         * Request code compared in onActivityResult, where the toast shown depends on
         * dataTools.isAllFilePermission.
         */
        private const val requestAllFileCode = 65
    }

    /**
     * Assigned in initPresenter; setStoragePermission and onActivityResult read it, so
     * initPresenter must run before either.
     */
    lateinit var dataTools: DataTools

    /**
     * Keeps an existing presenter and creates one only when none is set.
     */
    override fun initPresenter() {
        if (presenter == null) {
            presenter = HomePresenter()
        }
        loadInsertAd()

        // The 11 passed here is the request code that onActivityResult answers by replaying
        // setStoragePermission.
        dataTools = DataTools(requireActivity(), 11)
    }

    override fun onCreateViewAfter(rootView: View) {
        super.onCreateViewAfter(rootView)
        rootView.findViewById<View>(R.id.ll_qingxihuifu).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_zhaopianshangse).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_lashenhuifu).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_huazhizengqiang).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_wusunfangda).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_quwu).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_other).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_qq).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_wechat).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_photo).setOnClickListener(this)
        banner = rootView.findViewById(R.id.banner)
        val refreshLayout = rootView.findViewById<View>(R.id.refreshLayout) as RefreshLayout
        refreshLayout.setPrimaryColorsId(R.color.bg_FE8500, R.color.bg_FE8500)
    }

    /**
     * Pads the navigation bar for the status bar, sets the title, asks for status bar icon styling
     * and starts the Unicorn customer service SDK.
     */
    override fun init() {
        //初始化顶部标题
        StatusBarUtil.setPadding(activity, requireView().findViewById<RelativeLayout>(R.id.ll_navigation_bar))
        val textView = requireView().findViewById<TextView>(R.id.tv_navigation_bar_center)
        textView.text = getString(R.string.app_display_name)
        RxBus.getInstance().post(StatusBarIconEvent(true));
        /*客服初始化*/
        Unicorn.initSdk()
    }

    /**
     * Shows the banner, then tries the interstitial ad only when both cached switches hold the
     * exact string "true" and DateUtil.isNotInsertMain allows it; any other value skips the ad.
     */
    private fun loadInsertAd() {
        banner.visibility = View.VISIBLE
        if (MMKVCache.loadAdSwitch == "true") {
            val loadInsertNum = MMKVCache.loadInsertNum
            if (loadInsertNum == "true") {
                //当天没有显示插屏广告，进入首页的时候展示插屏广告
                if (DateUtil.isNotInsertMain()) {
                    AdManager.getInstance()
                        .loadInsertAd(requireActivity(),
                            1,
                            object : FullScreenAdCallback {

                                // No date is stored on error.
                                override fun onAdError() {
                                }

                                override fun onAdClicked() {
                                    // Show, click and close each stamp today's date into
                                    // insertMain.
                                    MMKVCache.get().insertMain = DateUtil.getNowDay()

                                }

                                override fun onAdShow() {
                                    MMKVCache.get().insertMain = DateUtil.getNowDay()

                                }

                                override fun onADClosed() {
                                    //赋值插屏广告展示日期，避免重复展示
                                    MMKVCache.get().insertMain = DateUtil.getNowDay()
                                }
                            }, true)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Taps rejected by overtakeClickInterval are dropped entirely.
        if (overtakeClickInterval()) {
            // For example, ll_quwu sets true, while ll_other, ll_qq, ll_wechat and ll_photo set
            // false.
            isLoadStore = if (v.id == R.id.ll_qingxihuifu
                || v.id == R.id.ll_zhaopianshangse
                || v.id == R.id.ll_lashenhuifu
                || v.id == R.id.ll_huazhizengqiang
                || v.id == R.id.ll_wusunfangda
                || v.id == R.id.ll_quwu
            ) {
                true
            } else {
                false
            }
            // On this branch the grant checks happen inside setStoragePermission; the tile id is
            // saved first so a result for request code 11 can resume it.
            if (AppUtil.isOverAndroidSdk29()) {
                selectedResId = v.id
                setStoragePermission(true, v.id)
            } else {
                val rea =
                    XXPermissions.isGranted(requireContext(), Permission.READ_EXTERNAL_STORAGE)
                val writ =
                    XXPermissions.isGranted(requireContext(), Permission.WRITE_EXTERNAL_STORAGE)
                if (rea && writ) {
                    setStoragePermission(true, v.id)
                } else {
                    // Once isRequestOne is set, the user is told to enable the permission in
                    // settings instead of being asked again.
                    if (MMKVCache.isRequestOne) {
                        showResultDialog()
                    } else {
                        showPermissionDialog(v.id)
                    }
                }
            }
        }
    }

    private fun showResultDialog() {
        // If building or showing the dialog throws, the stack trace is printed and no dialog
        // appears.
        try {
            val dialog = ResultDialog(
                requireContext(),
                "您没有同意获取该功能所必须得存储权限，导致该功能无法正常使用。请前往手机设置开启本应用所需的存储权限吧！"
            )
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnDialogClickListener(object :
                ResultDialog.OnClickListener {
                override fun determine() {
                    dialog.dismiss()
                }
            })
            dialog.showView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * b is passed through to setDealViewController, which does nothing when it is false; every
     * caller in this class passes true.
     */
    override fun setStoragePermission(b: Boolean, position: Int) {
        if (AppUtil.isOverAndroidSdk29()) {
            val rea = XXPermissions.isGranted(requireContext(), Permission.READ_EXTERNAL_STORAGE)
            val writ = XXPermissions.isGranted(requireContext(), Permission.WRITE_EXTERNAL_STORAGE)
            if (rea && writ) {
                // For example, with read and write granted, ll_qingxihuifu goes straight through
                // because isLoadStore is true, while ll_qq goes through only if
                // dataTools.isPermissions is true.
                if (dataTools.isPermissions || isLoadStore) {
                    setDealViewController(b, position)
                } else {
                    // Confirming starts dataTools.requestPermission and then opens MaskActivity;
                    // cancelling only closes the dialog.
                    val dialog = AuditionDialog(requireContext())
                    dialog.setOnDialogClickListener(object : AuditionDialog.OnClickListener {
                        override fun determine() {
                            dialog.dismiss()
                            dataTools.requestPermission()
                            setMaskView()
                        }

                        override fun cancel() {
                            dialog.dismiss()
                        }
                    })
                    dialog.showView()
                }
            } else {
                if (MMKVCache.isRequestOne) {
                    showResultDialog()
                } else {
                    showPermissionDialog(position)
                }
            }
        } else {
            // Below the SDK check, onClick has already confirmed read and write grants, so the
            // tile is routed at once.
            setDealViewController(b, position)
        }
    }

    /**
     * Confirming hands the tile id to the presenter's storage permission request; cancelling does
     * nothing more.
     */
    private fun showPermissionDialog(position: Int) {
        val dialog = RecoverDialog(
            requireContext(),
            "您当前使用的功能需要存储权限主要用于扫描并呈现出您需要恢复的内容，若拒绝该权限将无法正常使用哦",
            "取消", "好的"
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
                presenter.requestStoragePermission(position, requireActivity())
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showView()
    }

    /**
     * Launches MaskActivity through the host activity.
     */
    fun setMaskView() {
        val intent = Intent()
        intent.setClass(requireActivity(), MaskActivity::class.java)
        activity?.startActivity(intent)
    }

    /**
     * Six tiles open HandleActivity with an int key_type, for example ll_lashenhuifu sends 4 and
     * ll_quwu sends 2. ll_qq, ll_wechat and ll_photo send the string key_type "qq", "weixin" or
     * "all" to PhotoRecoverActivity. ll_other opens TestActivity with an empty bundle. Any other
     * id does nothing.
     */
    private fun setDealViewController(b: Boolean, position: Int) {
        if (b) {
            val bundle = Bundle()
            when (position) {
                R.id.ll_qingxihuifu -> {
                    bundle.putInt("key_type", 0)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_zhaopianshangse -> {
                    bundle.putInt("key_type", 1)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_lashenhuifu -> {
                    bundle.putInt("key_type", 4)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_huazhizengqiang -> {
                    bundle.putInt("key_type", 3)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_wusunfangda -> {
                    bundle.putInt("key_type", 5)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_quwu -> {
                    bundle.putInt("key_type", 2)
                    startActivity(HandleActivity::class.java, bundle)
                }
                R.id.ll_other -> {
                    startActivity(TestActivity::class.java, bundle)
                }
                R.id.ll_qq -> {
                    bundle.putString("key_type", "qq")
                    if (AppUtil.isOverAndroidSdk29()) {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    } else {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    }
                }
                R.id.ll_wechat -> {
                    bundle.putString("key_type", "weixin")
                    if (AppUtil.isOverAndroidSdk29()) {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    } else {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    }
                }
                R.id.ll_photo -> {
                    bundle.putString("key_type", "all")
                    if (AppUtil.isOverAndroidSdk29()) {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    } else {
                        startActivity(PhotoRecoverActivity::class.java, bundle)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Repeats the status bar icon event from init whenever the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            RxBus.getInstance().post(StatusBarIconEvent(true));
        }
    }

    /**
     * Makes the root view focusable and replaces its key listener on every resume; a back key
     * release is consumed, and every other key event, including the back press itself, is passed
     * on.
     */
    override fun onResume() {
        super.onResume()
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                //监听返回键
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * Layout inflated for this fragment.
     */
    override fun getViewId(): Int {
        return R.layout.fragment_home_page
    }

    /**
     * Presenter errors and plain messages are both shown as short toasts.
     */
    override fun error(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to dataTools.savePermissions before the request code is
        // dispatched.
        dataTools.savePermissions(requestCode, data)
        when (requestCode) {
            // Resumes the tile saved in selectedResId with b set to true.
            11 -> {
                setStoragePermission(true, selectedResId)
            }
            // Reports whether all-files access was granted, as read from dataTools after
            // savePermissions has run.
            requestAllFileCode -> {
                if (dataTools.isAllFilePermission) {
                    Toast.makeText(requireContext(), "全部文件读写权限已成功获取", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(requireContext(), "您未授权全部文件读写权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
