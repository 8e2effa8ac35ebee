/*
 * Adds the picture's width and height to the file JSON as keys w and h; both are written even when
 * zero.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture file, with its pixel size.
 */
public class ImageAttachment extends FileAttachment {

    protected int width;

    protected int height;

    @Override
    protected void putExtra(JSONObject json) throws JSONException {
        json.put("w", width);
        json.put("h", height);
    }
}
