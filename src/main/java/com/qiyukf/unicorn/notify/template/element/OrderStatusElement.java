/*
 * Element registered for template type "order_status" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("order_status")
public class OrderStatusElement extends BaseElement {

}
