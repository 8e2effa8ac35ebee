package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展自定义模板消息注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TemplateType {

    /**
     * 消息模板类型
     *
     * @return 消息模板类型
     */
    String value();
}
