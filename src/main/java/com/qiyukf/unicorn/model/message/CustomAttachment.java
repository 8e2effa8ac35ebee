package com.qiyukf.unicorn.model.message;

import com.qiyukf.nimlib.message.json.JsonBinder;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the custom message payloads. Parsing fills the @JsonField fields first, then afterParse
 * reads what the annotations cannot express.
 */
public abstract class CustomAttachment implements MsgAttachment {

    public void fromJson(JSONObject json) {
        // The order matters: annotated fields are filled before afterParse, so overrides can read
        // them there.
        JsonBinder.fillFromJson(this, json);
        afterParse(json);
    }

    /**
     * Does nothing by default. Override it to read keys the annotations cannot map.
     */
    protected void afterParse(JSONObject json) {
    }

    /**
     * Starts the JSON with "cmd", the @MessageType of the class, when it has one.
     */
    protected JSONObject toJsonObject(boolean packageContent) {
        JSONObject json = new JSONObject();
        MessageType type = getClass().getAnnotation(MessageType.class);
        if (type != null) {
            try {
                json.put("cmd", type.value());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public String toJson(boolean send) {
        // send goes on as packageContent, so subclasses decide what it changes.
        return toJsonObject(send).toString();
    }
}
