/*
 * Element registered for template type "drawer_list" with no members beyond BaseElement.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

@TemplateType("drawer_list")
public class DrawerListElement extends BaseElement {

}
