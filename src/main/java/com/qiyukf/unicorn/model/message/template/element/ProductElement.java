package com.qiyukf.unicorn.model.message.template.element;

import com.qiyukf.unicorn.notify.element.BaseElement;

/**
 * Element type that TemplateRegistry registers; it parses like every BaseElement.
 */
public class ProductElement extends BaseElement {
}
