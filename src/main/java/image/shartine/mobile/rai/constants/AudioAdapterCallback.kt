/*
 * Same long-press and check events for RestoreBean items, plus a click on an item's option view.
 */
package image.shartine.mobile.rai.constants

import android.view.View
import image.shartine.mobile.rai.core.RestoreBean

interface AudioAdapterCallback {

    fun OnMyLongClick(imageInfo: RestoreBean, position: Int)

    fun OnChecked(imageInfo: RestoreBean, position: Int)

    fun clickOptionFile(optionView: View, position: Int)

}
