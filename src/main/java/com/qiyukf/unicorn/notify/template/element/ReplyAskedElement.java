/*
 * Element for template type "reply_asked", with an empty nested JsonBean type, ReplyAskedItem.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("reply_asked")
public class ReplyAskedElement extends BaseElement {

    public static class ReplyAskedItem implements JsonBean {
    }
}
