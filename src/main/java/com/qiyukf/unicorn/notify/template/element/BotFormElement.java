/*
 * Element for template type "bot_form" with a commit flag bound to "hasCommit", plus BotFormValue,
 * a typed answer whose value is read as a JSON object for image answers and as a string otherwise.
 */
package com.qiyukf.unicorn.notify.template.element;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

import org.json.JSONObject;

@TemplateType("bot_form")
public class BotFormElement extends BaseElement {

    @JsonField("hasCommit")
    private boolean committed;

    public boolean isCommitted() {
        return committed;
    }

    public static class BotFormValue implements JsonBean {
        /**
         * The kind of answer; "image" marks an image answer, whose value is the image's info.
         */
        @JsonField("type")
        private String type;

        @JsonField("value")
        private Object value;

        /**
         * Returns the value only when the type is "image" and the value really is a JSONObject;
         * every other combination gives null.
         */
        public JSONObject getJsonValue() {
            if (isImage() && this.value instanceof JSONObject) {
                return (JSONObject) this.value;
            }
            return null;
        }

        /**
         * Mirror of getJsonValue: a string value of a non-image answer, else null, so at most one
         * of the two getters is non-null.
         */
        public String getStringValue() {
            if (!isImage() && this.value instanceof String) {
                return (String) this.value;
            }
            return null;
        }

        public boolean isImage() {
            return TextUtils.equals(type, "image");
        }
    }
}
