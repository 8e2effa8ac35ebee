/*
 * Template tagged "qiyu_template_botForm" whose forms key binds to a list of
 * BotFormElement.BotFormValue entries, which are read back through getForms.
 */
package com.qiyukf.unicorn.template;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.template.element.BotFormElement;
import com.qiyukf.unicorn.model.template.BaseTemplate;

import java.util.List;

/**
 * 机器人表单
 */

@TemplateType("qiyu_template_botForm")
public class BotFormTemplate extends BaseTemplate {

    @JsonField("forms")
    private List<BotFormElement.BotFormValue> forms;

    public List<BotFormElement.BotFormValue> getForms() {
        return forms;
    }

}
