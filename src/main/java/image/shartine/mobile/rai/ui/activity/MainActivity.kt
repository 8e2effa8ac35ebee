/*
 * Hosts the main screen as a row of bottom tabs, each backed by a fragment kept in one container.
 * Setup runs in two steps: initialization creates the presenter and wires the tab clicks, then
 * setData builds the fragments, shows home and asks the presenter for user info. The lateinit
 * fragments can only be used after setData. Tab clicks, the back key and onResume all follow the
 * same steps: clear the tab row, mark one tab, then swap fragments through showFragment, which
 * tracks the visible one in mBaseFragment. reLoginView resets the cached login data and posts a
 * LoginEvent on RxBus.
 */
package image.shartine.mobile.rai.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import cn.various.advertising.AdManager
import cn.various.advertising.callback.FullScreenAdCallback

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.BaseFragment
import image.shartine.mobile.rai.base.RxBus
import image.shartine.mobile.rai.contract.MainContract
import image.shartine.mobile.rai.core.event.LoginEvent
import image.shartine.mobile.rai.presenter.MainPresenter
import image.shartine.mobile.rai.ui.fragment.HomeFragment
import image.shartine.mobile.rai.ui.fragment.MyFragment
import image.shartine.mobile.rai.ui.fragment.RestoreFragment
import image.shartine.mobile.rai.utils.DateUtil
import image.shartine.mobile.rai.utils.StatusBarUtil

/**
 * FileName: MainActivity
 * Description: 主页面
 */
class MainActivity : BaseActivity<MainPresenter?>(), MainContract.MainView, View.OnClickListener {
    
    private lateinit var mHomeFragment: BaseFragment<*>
    private lateinit var restoreFragment: RestoreFragment
    private lateinit var myFragment: MyFragment
    /**
     * Fragment currently visible in fl_container; it is null until the first showFragment call,
     * which then adds a fragment without hiding anything.
     */
    private var mBaseFragment: BaseFragment<*>? = null

    // Tab to show on resume: 0 = home, 1 or 2 = my, -1 = none
    private var intValue = -1
    /**
     * This must run before any tab switch or back key because it assigns the lateinit fragments;
     * home is added first, so mBaseFragment is set from here on.
     */
    private fun showFragment() {
        mHomeFragment = HomeFragment.newInstance()
        myFragment = MyFragment.newInstance()
        restoreFragment = RestoreFragment.newInstance()
        findViewById<LinearLayout>(R.id.ll_tab_home).isSelected = true
        setLayout(findViewById<LinearLayout>(R.id.ll_tab_home))
        showFragment(mHomeFragment)
    }

    private fun initPresenter() {
        showFragment()
        // The non-null assertion relies on initialization having created the presenter before
        // setData calls this.
        presenter!!.getUserInfo()

    }

    override fun getView(): Int {
        return R.layout.activity_main
    }

    override fun initialization() {
        // An existing presenter is kept, so a repeated call does not replace it.
        if (presenter == null) {
            presenter = MainPresenter(this)
        }
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_tab_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_restore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_my).setOnClickListener(this)
        findViewById<View>(R.id.ll_tab_restore).visibility = View.GONE

    }

    override fun onClick(view: View) {
        // Each branch deselects the whole tab row before selecting the tapped tab, so only one tab
        // looks selected; nothing happens unless isAgainClick returns true.
        if (isAgainClick()){
            when (view.id) {
                R.id.ll_tab_home -> {
                    setContainerTab()
                    setLayout(view as LinearLayout)
                    showFragment(mHomeFragment)
                    setSystemUi(false)
                }
                R.id.ll_tab_restore -> {
                    setContainerTab()
                    setLayout(view as LinearLayout)
                    // The restore tab is hidden in initView, so this branch is not reached through it.
                    showFragment(restoreFragment)
                    setSystemUi(false)
                }
                R.id.ll_tab_my -> {
                    setContainerTab()
                    setLayout(view as LinearLayout)
                    showFragment(myFragment)
                    setSystemUi(false)
                }

            }
        }
    }

    override fun setData() {
        StatusBarUtil.setActivityWindowStatus(mActivity)
        initPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results go to the home fragment only, whichever tab is showing.
        mHomeFragment.onActivityResult(requestCode, resultCode, data);
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Back on any other tab returns to home instead of leaving, and only on home does it reach
        // onBackPressed; returning true consumes the key in both cases, so super.onKeyDown is
        // skipped for back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
            if (mBaseFragment !== mHomeFragment) {
                switchTab(0)
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    private fun showAd() {
        try {
            AdManager.getInstance()
                .loadInsertAd(
                    this,
                    2,
                    object : FullScreenAdCallback {
                        override fun onADClosed() {
                            MMKVCache.get().setInsertBaiduButton(DateUtil.getNowDay())
                            runOnUiThread { finish() }
                        }

                        override fun onAdClicked() {
                            MMKVCache.get().setInsertBaiduButton(DateUtil.getNowDay())
                        }

                        override fun onAdError() {
                            runOnUiThread { finish() }
                        }

                        override fun onAdShow() {
                            MMKVCache.get().setInsertBaiduButton(DateUtil.getNowDay())
                        }

                    }, true
                )
        } catch (e: Exception) {
            LogUtils.w(TAG, "showAd ->${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        // Picks a tab from intValue and resets it to -1 so the switch happens once; 1 and 2 both
        // lead to the my tab, and -1 leaves the screen as it is.
        when (intValue) {
            0 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_home))
                showFragment(mHomeFragment)
                intValue = -1
            }
            1 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_my))
                showFragment(myFragment)
                intValue = -1
            }
            2 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_my))
                showFragment(myFragment)
                intValue = -1
            }
        }
    }

    override fun reLoginView() {
        // Clears the login, third-party login, VIP flag, VIP end time, VIP type and nickname in
        // MMKVCache, then tells RxBus subscribers through a LoginEvent.
        MMKVCache.get().setLogin(false)
        MMKVCache.get().setIsThirdLogin(false)
        MMKVCache.get().isVip(false)
        MMKVCache.get().setVipEndTime("")
        MMKVCache.get().setVipType(0)
        MMKVCache.get().nickname = ""
        RxBus.getInstance().post(LoginEvent())
    }

    /**
     * Uses the same mapping as onResume: 0 shows home, 1 and 2 show my, and any other value
     * changes nothing; intValue ends at -1 for each handled value.
     */
    private fun switchTab(id: Int) {
        intValue = id
        when (id) {
            0 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_home))
                showFragment(mHomeFragment)
                intValue = -1
            }
            1 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_my))
                showFragment(myFragment)
                intValue = -1
            }
            2 -> {
                setContainerTab()
                setLayout(findViewById(R.id.ll_tab_my))
                showFragment(myFragment)
                intValue = -1
            }
        }
    }

    /**
     * Example: on the first call with home, mBaseFragment is null, so home is only added; then my
     * is added and home hidden; back to home, home is already added and hidden, so it is shown and
     * my is hidden. An added fragment that is already visible commits nothing, and
     * commitAllowingStateLoss lets commits go through after state is saved.
     */
    private fun showFragment(baseFragment: BaseFragment<*>) {
        if (baseFragment.isAdded) {
            if (baseFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(baseFragment).hide(mBaseFragment!!)
                    .commitAllowingStateLoss()
            }
        } else {
            if (mBaseFragment == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, baseFragment)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, baseFragment)
                    .hide(mBaseFragment!!)
                    .commitAllowingStateLoss()
            }
        }
        // This runs in every case, including when nothing was committed, so it always names the
        // fragment last requested.
        mBaseFragment = baseFragment
    }

    override fun getMyActivity(): FragmentActivity? {
        return this
    }

    override fun error(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    private fun setLayout(linearLayout: LinearLayout) {
        // Marks the tab and each of its direct children as selected, so their selector drawables
        // switch together; nothing is deselected here, which is why callers run setContainerTab
        // first.
        linearLayout.isSelected = true
        for (i in 0 until linearLayout.childCount) {
            linearLayout.getChildAt(i).isSelected = true
        }
    }

    private fun setContainerTab() {
        // Deselects each direct child of ll_container_tab, which are the tab layouts themselves.
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_container_tab).childCount) {
            findViewById<LinearLayout>(R.id.ll_container_tab).getChildAt(i).isSelected = false
        }
    }
}
