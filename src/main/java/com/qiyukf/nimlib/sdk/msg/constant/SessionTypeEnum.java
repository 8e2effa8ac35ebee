/*
 * Session kinds with the int codes they are stored and sent as.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {

    None(-1),
    P2P(0),
    Team(1),
    SUPER_TEAM(5),
    Ysf(10);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives P2P.
     */
    public static SessionTypeEnum typeOfValue(int value) {
        // Linear search: 5 gives SUPER_TEAM and -1 gives None, while 2 matches no constant and
        // falls through to P2P.
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return P2P;
    }
}
