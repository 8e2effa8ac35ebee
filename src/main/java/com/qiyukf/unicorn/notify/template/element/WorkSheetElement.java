/*
 * Attachment for message type 11047 that carries a submitted flag read from the JSON key
 * "isSubmit" and written back under the same key when serialized.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(11047)
public class WorkSheetElement extends CustomAttachment {

    @JsonField("isSubmit")
    private boolean submitted;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
        CommonUtils.optJSONObject(jsonObject, "workSheetTemplateVo");
    }

    @Override
    protected JSONObject toJsonObject(boolean packageContent) {
        // Starts from the base attachment JSON, then adds "isSubmit" so the flag round-trips; the
        // packageContent choice is passed through unchanged.
        JSONObject jsonObject = super.toJsonObject(packageContent) ;
        boolean fValue = submitted;
        try {
            jsonObject.put("isSubmit",fValue);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
