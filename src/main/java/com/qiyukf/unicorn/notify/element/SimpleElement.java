package com.qiyukf.unicorn.notify.element;

/**
 * Element type that TemplateRegistry registers; it parses like every BaseElement.
 */
public class SimpleElement extends BaseElement {
}
