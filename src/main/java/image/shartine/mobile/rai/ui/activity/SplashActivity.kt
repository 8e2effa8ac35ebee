/*
 * Launch screen that plays a logo animation, then either asks for privacy consent or moves on to
 * the splash ad and finally MainActivity. The presenter is created once in initialization, which
 * also fetches the ad config. The animation end, the consent dialog and the presenter callbacks
 * setupPermission, requestError and delayTo1sSecondFinish all lead into showAd or
 * startMainActivity. Consent is stored in MMKVCache, so later launches skip the dialog.
 * startMainActivity is the single exit and ignores calls once the activity is finishing.
 */
package image.shartine.mobile.rai.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import cn.various.advertising.AdManager
import cn.various.advertising.callback.SplashAdCallback

import com.blankj.utilcode.util.ActivityUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.app.UmInitConfig
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.SplashContract
import image.shartine.mobile.rai.dialog.PrivacyDialog
import image.shartine.mobile.rai.presenter.SplashPresenter
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.StatusBarUtil

class SplashActivity : BaseActivity<SplashPresenter>(), SplashContract.SplashView {
    /**
     * Set by setupPermission so that a second permission result cannot start the ad flow twice.
     */
    private var isShowAd = false
    var mPrivacyDialog: PrivacyDialog? = null
    /**
     * Also applies status-bar settings, as a side effect of supplying the layout id.
     */
    override fun getView(): Int {
        StatusBarUtil.setActivityWindowStatus(this)
        return R.layout.activity_welcome
    }

    override fun initialization() {
        // The presenter is created only once, and the ad config request is tied to that first
        // creation.
        if (null == presenter) {
            presenter = SplashPresenter();
            presenter?.getAdConfig()
        }
    }

    override fun setData() {

        val animaTion = AnimationUtils.loadAnimation(this, R.anim.translate)
        (findViewById<View>(R.id.iv_logo) as ImageView).startAnimation(animaTion)
        animaTion.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Without saved consent the dialog is shown, and the ad is later started from the
                // permission callback. With consent the token request and ad start directly, and
                // no permission request is made.
                if(!MMKVCache.isAgreePrivacy){
                    showPrivacyDialog()
                }else{
                    presenter?.getBaiduAccessTokenInfo(AD_KEY,AD_SK)
                    showAd()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    private fun initPresenter(){
        presenter?.getBaiduAccessTokenInfo(AD_KEY,AD_SK)
        presenter?.requestPermission(this)
    }

    override fun error(msg: String) {

    }

    override fun showToast(msg: String) {

    }

    //让home键和返回键失效
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so back cannot leave the splash before routing
        // finishes.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * The result b is not checked: the ad flow runs whether or not permission was granted.
     */
    override fun setupPermission(b: Boolean) {
        if(isShowAd) return
        isShowAd = true
        showAd()
    }

    private fun showPrivacyDialog() {
        if (mPrivacyDialog == null) {
            mPrivacyDialog = PrivacyDialog(this)
            mPrivacyDialog?.setCanceledOnTouchOutside(false)
            mPrivacyDialog?.setCancelable(false)
        }
        // The dialog is reused but its listener is set again on each call; since it cannot be
        // cancelled by touch or back, the user must press one of its two buttons.
        mPrivacyDialog?.setmOnDialogClickListener(object : PrivacyDialog.PrivacyDialogOnClick{
            override fun agree() {
                 mPrivacyDialog?.dismiss()
                MMKVCache.get().agreePrivacy = true
                initPresenter()
            }

            override fun cancel() {
                mPrivacyDialog?.dismiss()
                // Declining stores false and closes this screen without ever reaching
                // MainActivity.
                MMKVCache.get().agreePrivacy = false
                finish()
            }
        })
        mPrivacyDialog?.showDialog()
    }


    fun showAd() {
        // Both cached values are compared as strings, so the ad shows only when each equals
        // exactly "true". Any other value, including unset, goes straight to MainActivity.
        if (MMKVCache.loadAdSwitch == "true" && MMKVCache.getLoadSplashNum() == "true") {
            AdManager.getInstance().showSplashAd(
                mActivity, findViewById(R.id.ad_container), findViewById(R.id.tv_skip),
                findViewById(R.id.re_skip), object : SplashAdCallback {
                    override fun onAdShow() {}
                    // Timeout, skip, error and dismissal all lead to MainActivity, while show and
                    // click leave the screen in place.
                    override fun onAdTimeout() {
                        startMainActivity();
                    }

                    override fun onAdSkip() {
                        startMainActivity();
                    }

                    override fun onAdError() {
                        startMainActivity();
                    }

                    override fun onADDismissed() {
                        startMainActivity();
                    }

                    override fun onAdClick() {}
                })
        } else {
            startMainActivity()
        }
    }

    override fun requestError() {
        // Navigates only while the app is running and this activity is alive, so a late request
        // failure does not open MainActivity from a dead screen.
        if (AppUtil.isRunning(this) && ActivityUtils.isActivityAlive(this)) {
            startMainActivity()
        }
    }

    override fun delayTo1sSecondFinish() {
        showAd()
    }

    private fun startMainActivity() {
        // After finish() isFinishing is true, so when several callbacks fire, only the first runs
        // the init and launches MainActivity.
        if(!isFinishing){
            val uMinit = UmInitConfig()
            uMinit.UMinit(applicationContext)
            startActivity(MainActivity::class.java)
            finish()
        }
    }

    companion object {
        // Baidu access token credentials
        private const val AD_KEY = "YOUR_BAIDU_API_KEY"
        private const val AD_SK = "YOUR_BAIDU_SECRET_KEY"
    }
}
