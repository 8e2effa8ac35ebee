package image.shartine.mobile.rai.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.ui.activity.WebViewActivity

object OtherUtil {

    /**
     * 启动隐私政策界面
     */
    fun startPrivacyDetail(activity: Activity) {
        val bundle = Bundle()
        bundle.putString("key_title", "隐私政策")
        // The chain compares fixed string literals, so only the second test holds and the oppo
        // page is always the one put in the bundle.
        if ("oppo" == "vivo") {
            bundle.putString("key_link", "http://static.appvendor.example/image_privacy_vivo.html")
        } else if ("oppo" == "oppo") {
            bundle.putString("key_link", "http://static.appvendor.example/image_privacy_oppo.html")
        } else if ("oppo" == "huawei") {
            bundle.putString("key_link", "http://static.appvendor.example/image_privacy_huawei.html")
        } else {
            bundle.putString("key_link", "http://static.appvendor.example/image_privacy_other.html")
        }
        // The page is blocked only when both the Wi-Fi check and the general network check report
        // false.
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            //网络不可用
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常")
        } else {
            val intent = Intent()
            intent.setClass(activity, WebViewActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    fun toMarket(context: Context) {
        try {
            // The market URI carries this app's own package id, so the store opens its listing.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            // NEW_TASK lets a non-Activity context, such as the application, start the store.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Reached when no app handles the market scheme, because startActivity then throws.
            ToastUtil.show("请先安装相关应用市场")
        }
    }

    /**
     * 用户协议
     */
    fun startRegisterProtocol(activity: Activity) {
        val bundle = Bundle()
        bundle.putString("key_title", "用户协议")
        // Same fixed comparison as the privacy page, so the oppo agreement is the one chosen.
        if ("oppo" == "vivo") {
            bundle.putString("key_link", "http://static.appvendor.example/image_user_vivo.html")
        } else if ("oppo" == "oppo") {
            bundle.putString("key_link", "http://static.appvendor.example/image_user_oppo.html")
        } else if ("oppo" == "huawei") {
            bundle.putString("key_link", "http://static.appvendor.example/image_user_huawei.html")
        } else {
            bundle.putString("key_link", "http://static.appvendor.example/image_user_other.html")
        }
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            //网络不可用
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常")
        } else {
            val intent = Intent()
            intent.setClass(activity, WebViewActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    fun toOtherPage(activity: Activity, title: String, link: String) {
        val bundle = Bundle()
        bundle.putString("key_title", title)
        bundle.putString("key_link", link)
        val intent = Intent()
        // The intent is built before the check but used only when the network is available; title
        // and link are passed through as given.
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            //网络不可用
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常")
        } else {
            intent.setClass(activity, WebViewActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

    }


}
