package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {

    /**
     * The numbers skip 8, 9 and 11; getValue returns them, so an entry's number must not change.
     */
    text(0),
    image(1),
    audio(2),
    video(3),
    location(4),
    notification(5),
    file(6),
    avchat(7),
    tip(10),
    /**
     * The only type given a tip; every other type has an empty string.
     */
    nrtc_netcall(12, "[网络通话]"),
    custom(100),
    appCustom(101);

    private final int value;

    private final String sendMessageTip;

    MsgTypeEnum(int value) {
        this(value, "");
    }

    MsgTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    /**
     * What the sender sees for a message of this type that has no text of its own.
     */
    public String getSendMessageTip() {
        return sendMessageTip;
    }

    public int getValue() {
        return value;
    }
}
