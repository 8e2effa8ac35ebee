/*
 * Holds ad settings as nullable strings, including the count fields, so any numeric use needs
 * parsing and null means unset.
 */
package image.shartine.mobile.rai.core.bean

class AdConfigInfo {
    var loadAdSwitch: String? = null
    var loadSplashNum: String? = null
    var loadBannerNum: String? = null
    var loadInsertNum: String? = null
    var loadRewarded: String? = null

    /**
     * Lists every field by name; null fields print as null.
     */
    override fun toString(): String {
        return "AdConfigInfo(loadAdSwitch=$loadAdSwitch, loadSplashNum=$loadSplashNum, loadBannerNum=$loadBannerNum, loadInsertNum=$loadInsertNum, loadRewarded=$loadRewarded)"
    }
}
