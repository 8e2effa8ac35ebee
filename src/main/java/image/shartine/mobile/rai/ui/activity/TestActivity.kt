/*
 * Menu screen that maps a grid of nine tiles onto three recovery screens. The grid has three
 * sources ("weixin", "qq", "all") for each of three file kinds. Each click builds a fresh Bundle
 * whose "key_type" string tells VideoRecoverActivity, AudioRecoverActivity or
 * FileDocRecoverActivity which source to use. The presenter is created once in initialization.
 * error and showToast show messages as short toasts.
 */
package image.shartine.mobile.rai.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.base.BaseActivity
import image.shartine.mobile.rai.contract.TestContract
import image.shartine.mobile.rai.presenter.TestPresenter
import image.shartine.mobile.rai.utils.AppUtil

class TestActivity : BaseActivity<TestPresenter>(), TestContract.SelectPhotoView {
    override fun getView(): Int {
        return R.layout.activity_test
    }

    override fun initialization() {
       // Keeps the existing presenter if initialization runs again.
       if(presenter == null){
           presenter = TestPresenter();
       }
    }

    override fun setData() {
        // The img_back view just finishes this activity, returning to whichever screen launched
        // it.
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }


        // All nine tiles follow one pattern, where the tile id names the source and kind. For
        // example, wechat_video_re sends key_type "weixin" to VideoRecoverActivity, and qq_doc_re
        // sends "qq" to FileDocRecoverActivity.
        findViewById<RelativeLayout>(R.id.wechat_video_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "weixin")
            // Both branches of the SDK 29 check start the same activity with the same bundle, so
            // the result is identical on every Android version.
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(VideoRecoverActivity::class.java,bundle)
            } else {
                startActivity(VideoRecoverActivity::class.java,bundle)
            }
        }

        findViewById<RelativeLayout>(R.id.qq_video_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "qq")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(VideoRecoverActivity::class.java,bundle)
            } else {
                startActivity(VideoRecoverActivity::class.java,bundle)
            }
        }

        // The "all" tiles pass the value "all" rather than omitting the key, so the target screen
        // always receives a key_type.
        findViewById<RelativeLayout>(R.id.all_video_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "all")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(VideoRecoverActivity::class.java,bundle)
            } else {

                startActivity(VideoRecoverActivity::class.java,bundle)
            }
        }

        // The audio row repeats the video row's three key_type values but targets
        // AudioRecoverActivity.
        findViewById<RelativeLayout>(R.id.wechat_audio_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "weixin")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(AudioRecoverActivity::class.java,bundle)
            } else {
                startActivity(AudioRecoverActivity::class.java,bundle)
            }
        }

        findViewById<RelativeLayout>(R.id.qq_audio_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "qq")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(AudioRecoverActivity::class.java,bundle)
            } else {
                startActivity(AudioRecoverActivity::class.java,bundle)
            }
        }

        findViewById<RelativeLayout>(R.id.all_audio_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "all")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(AudioRecoverActivity::class.java,bundle)

            } else {

                startActivity(AudioRecoverActivity::class.java,bundle)
            }
        }

        // The document row uses the same key_type values and targets FileDocRecoverActivity.
        findViewById<RelativeLayout>(R.id.wechat_doc_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "weixin")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(FileDocRecoverActivity::class.java,bundle)

            } else {
                startActivity(FileDocRecoverActivity::class.java,bundle)
            }
        }

        findViewById<RelativeLayout>(R.id.qq_doc_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "qq")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(FileDocRecoverActivity::class.java,bundle)

            } else {
                startActivity(FileDocRecoverActivity::class.java,bundle)
            }
        }

        findViewById<RelativeLayout>(R.id.all_doc_re).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("key_type", "all")
            if (AppUtil.isOverAndroidSdk29()) {
                startActivity(FileDocRecoverActivity::class.java,bundle)

            } else {
                startActivity(FileDocRecoverActivity::class.java,bundle)
            }
        }
    }

    override fun setStoragePermission(b: Boolean, position: Int) {

    }

    /**
     * Both error and showToast display with LENGTH_SHORT, and the messages arrive from the
     * presenter through the contract.
     */
    override fun error(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


}
