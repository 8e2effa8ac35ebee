package com.qiyukf.unicorn.notify;

import org.json.JSONObject;

/**
 * A notification whose body is already a JSON object.
 */
public class NotifyJson {

    private final JSONObject jsonObject;

    /**
     * Kept as given, not copied. A null object stays null.
     */
    public NotifyJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
