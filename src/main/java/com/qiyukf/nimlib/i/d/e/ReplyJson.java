package com.qiyukf.nimlib.i.d.e;

import com.qiyukf.nimlib.util2.CommonUtils;

import org.json.JSONObject;

/**
 * Null-safe JSON reads for server replies.
 */
public class ReplyJson {

    /**
     * The int under name, or 0 when the key is missing or not a number.
     */
    public static int optInt(JSONObject json, String name) {
        // Goes through CommonUtils so call sites need no handling of a missing key.
        return CommonUtils.optInt(json, name);
    }

    /**
     * The object under name, or null when the key is missing or not an object.
     */
    public static JSONObject optJSONObject(JSONObject json, String name) {
        return CommonUtils.optJSONObject(json, name);
    }
}
