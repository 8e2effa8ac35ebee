/*
 * Element registered for template type "detail_view" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("detail_view")
public class DetailViewElement extends BaseElement {

}
