package com.qiyukf.unicorn.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.pop.ShopInfo;
import com.qiyukf.unicorn.model.ShopInfoImpl;
import com.qiyukf.unicorn.model.StaffInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The names and avatars of staff and shops, kept across launches by account.
 */
public class UserInfoCache {

    /**
     * Separate prefixes keep a staff entry and a shop entry for the same account apart in the one
     * preferences file.
     */
    private static final String STAFF = "staff_";
    private static final String SHOP = "shop_";

    private static SharedPreferences preferences() {
        return SdkContext.getContext().getSharedPreferences("UnicornUserInfo", Context.MODE_PRIVATE);
    }

    public static void saveStaffInfo(StaffInfo staffInfo) {
        // The account is both the key suffix and the stored "id".
        save(STAFF + staffInfo.getAccount(), staffInfo.getAccount(), staffInfo.getName(), staffInfo.getAvatar());
    }

    /**
     * Null when nothing is kept for the account.
     */
    public static StaffInfo getStaffInfo(String account) {
        JSONObject json = load(STAFF + account);
        // The account comes from the argument, not the stored "id"; a missing name or logo reads
        // back as an empty string.
        return json == null ? null : new StaffInfo(account, json.optString("name"), json.optString("logo"));
    }

    public static void saveShopInfo(ShopInfoImpl shopInfo) {
        save(SHOP + shopInfo.getAccount(), shopInfo.getAccount(), shopInfo.getName(), shopInfo.getAvatar());
    }

    /**
     * Null when nothing is kept for the account.
     */
    public static ShopInfo getShopInfo(String account) {
        // Any stored string yields a shop; how it is parsed is left to ShopInfoImpl.fromJson.
        String stored = preferences().getString(SHOP + account, null);
        if (stored == null) {
            return null;
        }
        ShopInfoImpl shopInfo = new ShopInfoImpl();
        shopInfo.fromJson(stored);
        return shopInfo;
    }

    /**
     * Kept as the shop JSON the service sends: id, name and logo.
     */
    private static void save(String key, String account, String name, String avatar) {
        try {
            JSONObject json = new JSONObject().put("id", account).put("name", name).put("logo", avatar);
            // apply writes to disk in the background, but reads in this process see the new value
            // at once.
            preferences().edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            // the keys are never null
        }
    }

    private static JSONObject load(String key) {
        String stored = preferences().getString(key, null);
        try {
            // Stored text that isn't JSON counts as nothing kept.
            return stored == null ? null : new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }
}
