/*
 * Callback through which each scanned document reaches its collector.
 */
package image.shartine.mobile.rai.livedata.doc

import image.shartine.mobile.rai.core.bean.DocFileInfo

interface OnDocDataChangeListener {
    fun changeDoc(data: DocFileInfo)
}
