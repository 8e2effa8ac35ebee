package image.shartine.mobile.rai.app

import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng analytics start-up, run once the user has passed the privacy step.
 */
class UmInitConfig {
    fun UMinit(context: Context) {
        // The last argument is the push secret, passed empty here.
        UMConfigure.init(context, UM_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        private const val UM_APP_KEY = "YOUR_UMENG_APP_KEY"
        /**
         * Channel tag that Umeng reports with this install's data.
         */
        private const val CHANNEL = "oppo"
    }
}
