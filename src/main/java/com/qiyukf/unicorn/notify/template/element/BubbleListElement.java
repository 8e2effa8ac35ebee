/*
 * Element registered for template type "bubble_list" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("bubble_list")
public class BubbleListElement extends BaseElement {

}
