package image.shartine.mobile.rai.core.bean

import android.graphics.drawable.Drawable

/**
 * Name and icon of an installable package, read from its file.
 */
class AppInfoBean(val appName: String, val icon: Drawable?)
