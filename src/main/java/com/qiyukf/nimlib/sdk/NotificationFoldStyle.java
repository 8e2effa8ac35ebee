package com.qiyukf.nimlib.sdk;

/**
 * How message notifications are grouped: all in one, one per message, or one per contact.
 */
public enum NotificationFoldStyle {
    ALL,
    EXPAND,
    CONTACT
}
