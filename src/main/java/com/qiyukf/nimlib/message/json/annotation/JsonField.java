/*
 * Names the JSON key a field is read from; runtime retention lets JsonBinder find it by
 * reflection.
 */
package com.qiyukf.nimlib.message.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {

    String value();
}
