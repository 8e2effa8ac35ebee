/*
 * Shows a web page in a WebView under a title bar. initialization reads key_title and key_link
 * from the intent extras, or uses a fixed title and address when there are no extras. setData then
 * loads that address. Links open inside the same WebView, and the mask view is hidden once a page
 * finishes loading.
 */
package image.shartine.mobile.rai.ui.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.base.BasePresenter

/**
 * 通用网页展示类
 */
class WebViewActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * 用来显示加载进度的视图集合
     */
    private lateinit var rlMask: RelativeLayout
    /**
     * This is assigned only when extras exist and is read only in that branch; any other read
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var path: String


    override fun getView(): Int = R.layout.acty_common_webview
    override fun error(msg: String) {

    }

    override fun initialization() {

        //设置标题
        if (intent.extras != null) {
            val bundle = intent.extras!!
            // The cast throws if the extras exist but lack either key, or if a value is not a
            // String.
            title = bundle["key_title"] as String
            path = bundle["key_link"] as String
            findViewById<TextView>(R.id.tv_navigation_bar_center).run {
                this.text = title
            }
        } else {
            findViewById<TextView>(R.id.tv_navigation_bar_center).run {
                this.text = "官网"
            }
            path = "http://www.official-site.example"
        }

        // This must be assigned before any page finishes loading, because onPageFinished reads it.
        rlMask = findViewById(R.id.rl_mask_how_to)
        findViewById<ImageView>(R.id.iv_navigation_bar_left).setOnClickListener {
            finish()
        }
    }

    override fun setData() {

        loadUrl()
    }

    override fun showToast(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    //加载url

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        // If the layout has no such view, findViewById returns null and all setup, including
        // loading, is skipped.
        findViewById<WebView>(R.id.wv_how_to)?.run {
            settings.apply {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                javaScriptEnabled = true
                //设置可以支持缩放
                setSupportZoom(true);
                //使用宽视口
                setUseWideViewPort(true);
                //设置出现缩放工具
                builtInZoomControls = true;
                //自适应屏幕
                loadWithOverviewMode = true;
            }

            //易于交互
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // 在当前WebView内打开链接

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Loading every requested URL in this view and returning true keeps navigation
                    // inside the app instead of handing it to a browser.
                    view.loadUrl(url)
                    return true
                }

                // 加载完成
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The mask is hidden after every finished page, including redirects, and
                    // nothing shows it again.
                    rlMask.visibility = View.GONE
                }

            }
            Log.w("debugtag", "path =$path")
            // Inside run the WebView is the innermost receiver, so this calls
            // WebView.loadUrl(String), not the activity's no-argument loadUrl.
            loadUrl(path)
        }
    }
}
