package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * Message content kinds; the value is the type code on the wire.
 */
public enum MsgTypeEnum {
    text(0),
    image(1);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
