/*
 * Writes a place as JSON with lat, lng and title keys. The send flag is ignored, so the local form
 * and the server form are the same.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: its coordinates and address.
 */
public class LocationAttachment implements MsgAttachment {

    protected double latitude;

    protected double longitude;

    protected String address;

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", latitude);
            json.put("lng", longitude);
            // putOpt leaves title out when address is null.
            json.putOpt("title", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
