/*
 * Lists notification categories, each with a string label and an integer code. The MESSAGE label
 * serves as the tag when message notifications are posted, and ALL_TYPES lists both constants.
 */
package com.qiyukf.nimlib.notification;

/**
 * 通知类型
 */
public enum NotificationType {
    // 消息
    MESSAGE("MESSAGE", 1),

    ADD_BUDDY("ADD_BUDDY", 2);

    // 取值
    public static final NotificationType[] ALL_TYPES = new NotificationType[] {
            MESSAGE, ADD_BUDDY
    };
    private String label;
    private int code;

    NotificationType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
