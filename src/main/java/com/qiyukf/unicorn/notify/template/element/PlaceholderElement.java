/*
 * Attachment for message type 11036 whose afterParse only defers to the CustomAttachment parse,
 * adding no fields.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import org.json.JSONObject;

@MessageType(11036)
public class PlaceholderElement extends CustomAttachment {

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
    }
}
