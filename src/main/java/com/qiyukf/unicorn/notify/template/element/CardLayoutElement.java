/*
 * Element for template type "card_layout", with an empty nested JsonBean type, CardLayoutItem.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("card_layout")
public class CardLayoutElement extends BaseElement {

    public static class CardLayoutItem implements JsonBean {
    }
}
