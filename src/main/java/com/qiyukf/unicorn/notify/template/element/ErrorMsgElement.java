/*
 * Element for template type "error_msg" whose text is a single label, bound to the JSON key
 * "label" or set directly; getDisplayText returns that label unchanged and ignores the context.
 */
package com.qiyukf.unicorn.notify.template.element;

import android.content.Context;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.TextProvider;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("error_msg")
public class ErrorMsgElement extends BaseElement implements TextProvider {

    @JsonField("label")
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getDisplayText(Context context) {
        return label;
    }
}
