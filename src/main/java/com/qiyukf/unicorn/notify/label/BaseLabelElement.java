package com.qiyukf.unicorn.notify.label;

import com.qiyukf.unicorn.notify.element.BaseElement;

/**
 * Base of the label elements: a BaseElement shown as a selectable label.
 */
public abstract class BaseLabelElement extends BaseElement {
}
