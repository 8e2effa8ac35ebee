/*
 * Element class registered for template type "action_list", adding nothing to BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("action_list")
public class ActionListElement extends BaseElement {

}
