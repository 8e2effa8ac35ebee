/*
 * Plain-text template tagged "qiyu_template_text" whose label key supplies its text; as a
 * TextProvider, it returns that label for display.
 */
package com.qiyukf.unicorn.template;

import android.content.Context;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.TextProvider;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.model.template.BaseTemplate;

/**
 * 纯文本模板
 */

@TemplateType("qiyu_template_text")
public class TextTemplate extends BaseTemplate implements TextProvider {

    @JsonField("label")
    private String label;

    @Override
    public String getDisplayText(Context context) {
        // The context argument is not used; this method and getLabel return the same value, which
        // is null if no label was bound.
        return label;
    }

    public String getLabel() {
        return label;
    }
}
