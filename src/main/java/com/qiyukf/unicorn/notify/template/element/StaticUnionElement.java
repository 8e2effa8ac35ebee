/*
 * Element registered for template type "static_union" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("static_union")
public class StaticUnionElement extends BaseElement {
}
