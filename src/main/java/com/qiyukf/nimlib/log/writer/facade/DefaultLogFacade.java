/*
 * Concrete subclass with no members that exposes LogFacade's static logging API under its own
 * name.
 */
package com.qiyukf.nimlib.log.writer.facade;

public class DefaultLogFacade extends LogFacade {
}
