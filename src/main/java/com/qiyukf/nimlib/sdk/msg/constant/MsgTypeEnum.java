package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {

    text(0),
    image(1),
    audio(2),
    video(3),
    location(4),
    notification(5),
    file(6),
    avchat(7),
    tip(10),
    nrtc_netcall(12),
    custom(100),
    appCustom(101);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
