/*
 * Builds a profile page: once the layout is inflated it shows the app version and wires five rows
 * to open the user agreement, the privacy details, the app market, an in-app customer service chat
 * or the settings screen. init posts a status bar icon event and calls setMyPagePresenter4 on the
 * presenter. onHiddenChanged posts the same event again whenever the page becomes visible. Most
 * presenter callbacks have empty bodies, so the page's behaviour lives in click handling. The
 * companion builds the text attached to a service chat from cached user state and the app version.
 */
package image.shartine.mobile.rai.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseFragment
import image.shartine.mobile.rai.base.RxBus
import image.shartine.mobile.rai.contract.MyPageContract
import image.shartine.mobile.rai.core.bean.ComboItemBean
import image.shartine.mobile.rai.core.bean.StatusBarIconEvent
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse
import image.shartine.mobile.rai.presenter.MyPagePresenter
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.OtherUtil

class MyFragment : BaseFragment<MyPagePresenter>(), MyPageContract.MyPageView,
    View.OnClickListener {

    /**
     * Nullable because it is only bound in onCreateViewAfter.
     */
    private var tvVersion: TextView? = null

    override fun getViewId(): Int {
        return R.layout.fragment_my_page
    }

    /**
     * Creates the presenter only when none exists, so a repeat call keeps the current instance.
     */
    override fun initPresenter() {
        if (presenter == null) {
            presenter = MyPagePresenter()
        }
    }

    override fun error(msg: String) {
    }

    override fun onCreateViewAfter(rootView: View) {
        tvVersion = rootView.findViewById(R.id.tv_version) as TextView?
        val versionStr: String = "版本号: " + AppUtil.getAppVersionName(BaseApp.getInstance())
        // The non-null assertion throws if fragment_my_page has no TextView with id tv_version.
        tvVersion!!.setText(versionStr)

        //用户协议
        rootView.findViewById<View>(R.id.ll_item_user_service).setOnClickListener(this)
        //隐私
        rootView.findViewById<View>(R.id.ll_item_yinsi).setOnClickListener(this)
        // 版本更新
        rootView.findViewById<View>(R.id.ll_item_bbgx).setOnClickListener(this)
        //在线客服
        rootView.findViewById<View>(R.id.ll_item_kefu).setOnClickListener(this)
        // This row has its own listener, so it skips the overtakeClickInterval check in onClick.
        rootView.findViewById<View>(R.id.ll_item_set).setOnClickListener { startActivity(Intent(requireContext(), image.shartine.mobile.rai.ui.vip.AppSetActivity::class.java)) }
    }

    override fun init() {
        // Sends true on the bus when the page starts; onHiddenChanged repeats it on each unhide.
        RxBus.getInstance().post(StatusBarIconEvent(true))
        presenter?.setMyPagePresenter4()
    }

    override fun onClick(view: View) {
        // Acts only when overtakeClickInterval returns true, so rapid taps on these four rows are
        // dropped.
        if (overtakeClickInterval()) {
            when (view.getId()) {
                R.id.ll_item_user_service -> OtherUtil.startRegisterProtocol(requireActivity())
                R.id.ll_item_yinsi -> OtherUtil.startPrivacyDetail(requireActivity())
                R.id.ll_item_bbgx -> OtherUtil.toMarket(requireContext())
                R.id.ll_item_kefu -> {
                    // The second argument comes from getUserKefuInfo, so the chat receives
                    // package, version, user id, login state and vip state.
                    val source = ConsultSource(
                        "sample_source", getUserKefuInfo(), "custom information string"
                    )
                    Unicorn.openServiceActivity(context, "聊天窗口", source)
                }

                else -> {}
            }
        }
    }

    /**
     * 分享字符串
     */
    private fun shareFileStr() {
        val share_intent = Intent()
        share_intent.setAction(Intent.ACTION_SEND) //设置分享行为
        share_intent.setType("text/plain") //设置分享内容的类型
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share_intent.putExtra(
            Intent.EXTRA_TEXT,
            "我发现一个超好用的免费软件，你也来试试吧！\n" + "http://a.app.qq.com/o/simple.jsp?pkgname=image.shartine.mobile"
        ) //添加分享内容
        startActivity(Intent.createChooser(share_intent, "share"))
    }

    override fun logoutEvent() {
    }

    override fun showToast(msg: String) {

    }

    override fun updataUserInfoEvent() {
    }

    override fun loginEvent() {
        // Delegates so that anything later added to updataUserInfoEvent also runs after login.
        updataUserInfoEvent()
    }

    override fun myPageView6() {
    }

    override fun myPageView9() {
    }

    override fun myPageView4(message: String?) {
    }

    override fun strategyList(strategyListResponseVo: StrategyListBaseResponse<ComboItemBean?>) {
    }

    /**
     * 请求app是否有版本更新返回
     */
    override fun appHaveNewVersionEvent() {
    }

    /**
     * 意见反馈处理成功
     */
    override fun feedBackReadEvent(status: Int) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a transition to visible reposts the event; hiding the page sends nothing.
        if (!hidden) {
            RxBus.getInstance().post(StatusBarIconEvent(true))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyFragment {
            return MyFragment()
        }

        //是否安装QQ
        fun isQQClientAvailable(context: Context): Boolean {
            val packageManager = context.packageManager
            // Flags 0 requests package info with no extra details. The loop compares each package
            // name to one fixed name and returns true at the first match. An empty list falls
            // through to false.
            val pinfo = packageManager.getInstalledPackages(0)
            for (i in pinfo.indices) {
                val pn = pinfo.get(i).packageName
                if ("com.tencent.mobileqq" == pn) {
                    return true
                }
            }
            return false
        }

        // 客服会话附带的用户信息
        fun getUserKefuInfo(): String {
            var userid: String? = MMKVCache.getUserId()
            // A null or empty id becomes the literal text NULL; otherwise the id is read from the
            // cache a second time.
            userid = if (userid.isNullOrEmpty()) "NULL" else MMKVCache.getUserId()
            val login = if (MMKVCache.isLogin()) "已经登录" else "未登录"
            val vip = if (MMKVCache.isVip()) "vip用户" else "普通用户"
            // Joins package name, version, a fixed channel, the id and the two status words into
            // one line. For a logged-out user with no id, the id part reads NULL - 未登录 - 普通用户.
            return "包名：image.shartine.mobile" + "  版本号：" + AppUtil.getAppVersionName(
                BaseApp.getInstance()
            ) + " 渠道：oppo 用户id：" + userid + " - " + login + " - " + vip
        }
    }
}
