package com.qiyukf.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice file, with its length in milliseconds.
 */
public class AudioAttachment extends FileAttachment {

    protected long duration;

    @Override
    protected void putExtra(JSONObject json) throws JSONException {
        // Written under the key dur, in milliseconds, after the base keys.
        json.put("dur", duration);
    }
}
