package com.qiyukf.unicorn.model.template;

import com.qiyukf.unicorn.notify.NotifyElement;

/**
 * Base of the bot reply templates registered in TemplateRegistry.
 */
public abstract class BaseTemplate extends NotifyElement {
}
