/*
 * Fills a ShopInfo from a JSON string, a map or constructor arguments. Each path maps the source
 * keys "id", "name" and "logo" onto the account, name and avatar. The object is mutable, and each
 * fill overwrites all three fields.
 */
package com.qiyukf.unicorn.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.api.pop.ShopInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopInfoImpl implements ShopInfo {
    private String account;
    private String name;
    private String avatar;

    public ShopInfoImpl() {
    }

    /**
     * An empty string leaves the fields unchanged, and so does text that CommonUtils cannot turn
     * into a JSONObject.
     */
    public void fromJson(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        JSONObject jsonObject = CommonUtils.toJsonObject(info);
        if (jsonObject != null) {
            this.account = CommonUtils.optString(jsonObject, "id");
            this.name = CommonUtils.optString(jsonObject, "name");
            this.avatar = CommonUtils.optString(jsonObject, "logo");
        }
    }

    @Override
    public String getAccount() {
        return this.account;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public ShopInfoImpl(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * info must not be null. A missing key becomes the literal string "null", because
     * String.valueOf(Object) turns null into "null"; for example, a map without "logo" gives the
     * avatar "null".
     */
    public void fromMap(HashMap<String, Object> info) {
        this.account = String.valueOf(info.get("id"));
        this.name = String.valueOf(info.get("name"));
        this.avatar = String.valueOf(info.get("logo"));
    }
}
