/*
 * Element registered for template type "refund_detail" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("refund_detail")
public class RefundDetailElement extends BaseElement {

}
