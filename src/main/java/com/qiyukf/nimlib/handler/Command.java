/*
 * Runtime-retained type annotation that tags a class with one or more command strings and a single
 * service byte, so both can be read through reflection.
 */
package com.qiyukf.nimlib.handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {
  String[] command();
  byte service();
}
