/*
 * Stores the app's login, VIP, privacy, ad and config flags in MMKV's default instance, so they
 * persist across launches. Every accessor fetches that instance anew through mmkv(), so no value
 * is held in a field. Writes go through the single object from get(). Most reads go through the
 * companion, though agreePrivacy and insertMain can also be read on the instance. Each read passes
 * a default, which is what a key gives before it has been written. MMKV must be initialized before
 * the first call.
 */
package image.shartine.mobile.rai.app

import com.tencent.mmkv.MMKV

/**
 * Key-value cache of the login, VIP, privacy and remote-config state. Writes go through the
 * instance from get(); reads go through the companion.
 */
class MMKVCache private constructor() {

    /**
     * Uses the same key as the companion's isAgreePrivacy, so a write here is seen there.
     */
    var agreePrivacy: Boolean
        get() = mmkv().decodeBool(KEY_AGREE_PRIVACY, false)
        set(value) {
            mmkv().encode(KEY_AGREE_PRIVACY, value)
        }

    /**
     * A null write is stored as an empty string, so the getter gives "" both for that and for a
     * key never written.
     */
    var nickname: String?
        get() = mmkv().decodeString(KEY_NICKNAME, "")
        set(value) {
            mmkv().encode(KEY_NICKNAME, value ?: "")
        }

    var insertMain: Int
        get() = mmkv().decodeInt(KEY_INSERT_MAIN, 0)
        set(value) {
            mmkv().encode(KEY_INSERT_MAIN, value)
        }

    fun setToken(token: String?) {
        mmkv().encode(KEY_TOKEN, token ?: "")
    }

    fun setLogin(login: Boolean) {
        mmkv().encode(KEY_LOGIN, login)
    }

    fun setIsThirdLogin(thirdLogin: Boolean) {
        mmkv().encode(KEY_THIRD_LOGIN, thirdLogin)
    }

    /**
     * Despite its name, this writes the VIP flag; the companion's isVip() reads it back.
     */
    fun isVip(vip: Boolean) {
        mmkv().encode(KEY_VIP, vip)
    }

    fun setVipEndTime(vipEndTime: String?) {
        mmkv().encode(KEY_VIP_END_TIME, vipEndTime ?: "")
    }

    /**
     * The byte is widened to Int before encoding, so this key must be read back with decodeInt.
     */
    fun setVipType(vipType: Byte) {
        mmkv().encode(KEY_VIP_TYPE, vipType.toInt())
    }

    fun setRequestOne(requestOne: Boolean) {
        mmkv().encode(KEY_REQUEST_ONE, requestOne)
    }

    fun setFreeOne(freeOne: Boolean) {
        mmkv().encode(KEY_FREE_ONE, freeOne)
    }

    /** Day of the month on which the main-screen interstitial last showed. */
    fun setInsertBaiduButton(day: Int) {
        mmkv().encode(KEY_INSERT_BAIDU, day)
    }

    /** Day of the month on which the delete interstitial last showed. */
    fun setInsertDeleteButton(day: Int) {
        mmkv().encode(KEY_INSERT_DELETE, day)
    }

    /**
     * Unlike setToken and setVipEndTime, a null value is passed to encode unchanged here and is
     * not turned into an empty string.
     */
    fun setLoadAdSwitch(value: String?) {
        mmkv().encode(KEY_LOAD_AD_SWITCH, value)
    }

    fun setLoadSplashNum(value: String?) {
        mmkv().encode(KEY_LOAD_SPLASH_NUM, value)
    }

    fun setLoadInsertNum(value: String?) {
        mmkv().encode(KEY_LOAD_INSERT_NUM, value)
    }

    fun setInterfaceReplace(value: String?) {
        mmkv().encode(KEY_INTERFACE_REPLACE, value)
    }

    companion object {
        private const val KEY_AGREE_PRIVACY = "agree_privacy"
        private const val KEY_TOKEN = "token"
        private const val KEY_LOGIN = "login"
        private const val KEY_THIRD_LOGIN = "third_login"
        private const val KEY_VIP = "vip"
        private const val KEY_VIP_END_TIME = "vip_end_time"
        private const val KEY_VIP_TYPE = "vip_type"
        private const val KEY_NICKNAME = "nickname"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_REQUEST_ONE = "request_one"
        private const val KEY_FREE_ONE = "free_one"
        private const val KEY_INSERT_BAIDU = "insert_baidu"
        private const val KEY_INSERT_DELETE = "insert_delete"
        private const val KEY_INSERT_MAIN = "insert_main"
        private const val KEY_LOAD_AD_SWITCH = "load_ad_switch"
        private const val KEY_LOAD_SPLASH_NUM = "load_splash_num"
        private const val KEY_LOAD_INSERT_NUM = "load_insert_num"
        private const val KEY_INTERFACE_REPLACE = "interface_replace"
        private const val KEY_CHIELD_ALIPAY = "chield_alipay"
        private const val KEY_CHIELD_WECHAT_PAY = "chield_wechat_pay"
        private const val KEY_STAY_MODE = "stay_mode"

        /**
         * Built once with the class, so get() hands back the same object on every call.
         */
        private val cache = MMKVCache()

        private fun mmkv(): MMKV = MMKV.defaultMMKV()

        fun get(): MMKVCache = cache

        /**
         * The elvis operator turns a null from decodeString into "", so callers get a non-null
         * token.
         */
        fun getToken(): String = mmkv().decodeString(KEY_TOKEN, "") ?: ""

        fun isLogin(): Boolean = mmkv().decodeBool(KEY_LOGIN, false)

        fun isVip(): Boolean = mmkv().decodeBool(KEY_VIP, false)

        fun getUserId(): String? = mmkv().decodeString(KEY_USER_ID, "")

        val isAgreePrivacy: Boolean
            get() = mmkv().decodeBool(KEY_AGREE_PRIVACY, false)

        /** Whether the storage permission prompt has been shown once. */
        val isRequestOne: Boolean
            get() = mmkv().decodeBool(KEY_REQUEST_ONE, false)

        val getFreeOne: Boolean
            get() = mmkv().decodeBool(KEY_FREE_ONE, false)

        /** "true" until a config has set it, so the VIP gate stays closed for a non-payer. */
        val loadAdSwitch: String?
            get() = mmkv().decodeString(KEY_LOAD_AD_SWITCH, "true")

        /**
         * Gives null until setLoadSplashNum has stored a value, so callers must handle a missing
         * count.
         */
        fun getLoadSplashNum(): String? = mmkv().decodeString(KEY_LOAD_SPLASH_NUM, null)

        val loadInsertNum: String?
            get() = mmkv().decodeString(KEY_LOAD_INSERT_NUM, null)

        fun getInterfaceReplace(): String? = mmkv().decodeString(KEY_INTERFACE_REPLACE, null)

        fun isChieldAlipay(): String = mmkv().decodeString(KEY_CHIELD_ALIPAY, "") ?: ""

        fun isChieldWechatPay(): String = mmkv().decodeString(KEY_CHIELD_WECHAT_PAY, "") ?: ""

        fun getStayMode(): Boolean = mmkv().decodeBool(KEY_STAY_MODE, false)

        /** Read under the key that setInsertBaiduButton writes. */
        val getInsertBaiduInter: Int
            get() = mmkv().decodeInt(KEY_INSERT_BAIDU, 0)

        /**
         * Reads the day written by setInsertDeleteButton; it is 0 until a day has been stored.
         */
        val getInsertDeleteButton: Int
            get() = mmkv().decodeInt(KEY_INSERT_DELETE, 0)

        /**
         * Reads the same key as the instance property insertMain.
         */
        val insertMain: Int
            get() = mmkv().decodeInt(KEY_INSERT_MAIN, 0)
    }
}
