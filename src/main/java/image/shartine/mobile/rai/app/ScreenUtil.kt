/*
 * Rescales an activity's display metrics so that its width measures 360dp. The pixel width and the
 * font scale are taken from the application's metrics.
 */
package image.shartine.mobile.rai.app

import android.app.Activity
import android.app.Application
import android.util.DisplayMetrics

/**
 * Screen adaptation: scales the density so that the screen width is always 360dp wide.
 */
object ScreenUtil {
    private const val DESIGN_WIDTH_DP = 360f

    fun seCustomDensity(activity: Activity, application: Application) {
        val appMetrics = application.resources.displayMetrics
        // On a screen 1080 pixels wide, 1080 / 360 gives a density of 3.0 and a densityDpi of 3.0
        // × 160 = 480.
        val targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP
        val targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density)
        val targetDensityDpi = (targetDensity * DisplayMetrics.DENSITY_DEFAULT).toInt()
        val activityMetrics = activity.resources.displayMetrics
        activityMetrics.density = targetDensity
        activityMetrics.scaledDensity = targetScaledDensity
        activityMetrics.densityDpi = targetDensityDpi
    }
}
