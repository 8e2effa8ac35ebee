/*
 * Template tagged "qiyu_template_mixReply" that holds one label string from the label key,
 * returned unchanged by getLabel.
 */
package com.qiyukf.unicorn.template;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.model.template.BaseTemplate;

@TemplateType("qiyu_template_mixReply")
public class MixReplyTemplate extends BaseTemplate {

    @JsonField("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
