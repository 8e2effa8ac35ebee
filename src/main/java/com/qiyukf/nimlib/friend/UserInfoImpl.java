/*
 * Holds one user's profile for the NimUserInfo interface, built either from a protocol ParamSet or
 * from a JSON object. Both factories use the same numeric tags: 1 account, 3 name, 4 avatar, 5
 * signature, 6 gender, 7 email, 8 birthday, 9 mobile, 10 extension and 13 update time. In the JSON
 * form these tags are written as strings, so both sources fill identical fields. Setters let
 * callers overwrite fields afterwards. getExtensionMap and getGenderEnum build typed views from
 * the raw extension string and the gender code.
 */
package com.qiyukf.nimlib.friend;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.uinfo.constant.GenderEnum;
import com.qiyukf.nimlib.sdk.uinfo.model.NimUserInfo;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoImpl implements NimUserInfo {

    private String account;
    private String avatar;
    private String birthday;
    private String email;
    private String extension;
    /**
     * Boxed so it can stay null when the JSON source has no "6" key.
     */
    private Integer gender;
    private String mobile;
    private String name;
    private String signature;
    /**
     * Stays 0 when the JSON source lacks key "13".
     */
    private long updateTime = 0;

    /**
     * Copies each field from its ParamSet tag without presence checks, so the ParamSet getters
     * decide what a missing tag yields.
     */
    public static UserInfoImpl fromProto(ParamSet ps) {
        UserInfoImpl ui = new UserInfoImpl();
        ui.account = ps.getString(1);
        ui.name = ps.getString(3);
        ui.avatar = ps.getString(4);
        ui.signature = ps.getString(5);
        ui.gender = ps.getInt(6);
        ui.email = ps.getString(7);
        ui.birthday = ps.getString(8);
        ui.mobile = ps.getString(9);
        ui.extension = ps.getString(10);
        ui.updateTime = ps.getLong(13);
        return ui;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * The extension is kept as a JSON string and is parsed through SessionUtil.jsonToMap on every
     * call.
     */
    public Map<String, Object> getExtensionMap() {
        return SessionUtil.jsonToMap(this.extension);
    }

    /**
     * The stored numeric code is passed unchanged to GenderEnum.genderOfValue, with no range check
     * here.
     */
    public GenderEnum getGenderEnum() {
        return GenderEnum.genderOfValue(this.gender);
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public static UserInfoImpl fromJson(JSONObject jo) throws JSONException {
        UserInfoImpl ui = new UserInfoImpl();
        // Each block below points jsonObject at jo and sets key to the next tag, then copies the
        // value only if the stringified tag is present. For example, key 6 checks "6" and fills
        // gender.
        JSONObject jsonObject = jo;
        int key = 1;
        if (jsonObject.has(String.valueOf(key))) {
            ui.account = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 3;
        if (jsonObject.has(String.valueOf(key))) {
            ui.name = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 4;
        if (jsonObject.has(String.valueOf(key))) {
            ui.avatar = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 5;
        if (jsonObject.has(String.valueOf(key))) {
            ui.signature = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 6;
        if (jsonObject.has(String.valueOf(key))) {
            // getInt throws JSONException when the value cannot be read as an int, and the
            // exception propagates out of fromJson.
            ui.gender = Integer.valueOf(jsonObject.getInt(String.valueOf(key)));
        }
        jsonObject = jo;
        key = 7;
        if (jsonObject.has(String.valueOf(key))) {
            ui.email = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 8;
        if (jsonObject.has(String.valueOf(key))) {
            ui.birthday = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 9;
        if (jsonObject.has(String.valueOf(key))) {
            ui.mobile = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 10;
        if (jsonObject.has(String.valueOf(key))) {
            ui.extension = jsonObject.getString(String.valueOf(key));
        }
        jsonObject = jo;
        key = 13;
        if (jsonObject.has(String.valueOf(key))) {
            // Reads the value from jo through CommonUtils.optLong rather than from the JSONObject
            // getters used above.
            ui.updateTime = CommonUtils.optLong(jo, String.valueOf(key));
        }
        // Fields whose keys were absent keep their defaults: null strings, null gender and
        // updateTime 0.
        return ui;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
