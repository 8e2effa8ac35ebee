package com.qiyukf.unicorn.model.message.extra;

import com.qiyukf.unicorn.model.template.BaseTemplate;

/**
 * Template type that TemplateRegistry registers; it parses like every BaseTemplate.
 */
public class ExtraTemplate extends BaseTemplate {
}
