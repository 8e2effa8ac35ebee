package image.shartine.mobile.rai.ui.activity.restore

import android.content.Context
import com.tencent.tauth.IUiListener

/**
 * The QQ SDK listener the restore screens keep for their QQ share.
 */
class BaseUIListener(private val context: Context) : IUiListener
