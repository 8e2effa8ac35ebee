/*
 * Element for template type "active_page" whose getContent override returns null instead of
 * content.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("active_page")
public class ActivePageElement extends BaseElement {

    @Override
    public String getContent() {
        return null;
    }
}
