package com.qiyukf.unicorn.notify.label;

/**
 * Label type that TemplateRegistry registers; it parses like every BaseLabelElement.
 */
public class SimpleLabelElement extends BaseLabelElement {
}
