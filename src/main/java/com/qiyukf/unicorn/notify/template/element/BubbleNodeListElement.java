/*
 * Element for template type "bubble_node_list" carrying an expanded flag marked transient, so Java
 * serialization skips it.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("bubble_node_list")
public class BubbleNodeListElement extends BaseElement {

    private transient boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public static class BubbleNodeItem implements JsonBean {
    }
}
