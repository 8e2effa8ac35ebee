/*
 * Element registered for template type "order_detail" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("order_detail")
public class OrderDetailElement extends BaseElement {

}
