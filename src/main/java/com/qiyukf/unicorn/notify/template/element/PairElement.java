/*
 * Element registered for template type "pair", adding nothing to BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("pair")
public class PairElement extends BaseElement {


}
