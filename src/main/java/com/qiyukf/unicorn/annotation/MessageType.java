package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展自定义消息类型注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageType {

    /**
     * 消息类型
     *
     * @return 消息类型
     */
    int value();

    /**
     * 是否为离线消息
     *
     * @return 是否为离线消息
     */
    boolean offline() default true;
}
