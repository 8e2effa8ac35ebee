package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * The kind of a revoke as field 1 of the revoke carries it: 7 and 13 in a P2P chat, 8 and 14 in
 * a team, 12 in a super team.
 */
public final class RevokeType {

    private final int value;

    private RevokeType(int value) {
        this.value = value;
    }

    /**
     * Any int is accepted unchecked, and each call builds a new object, so two equal kinds are
     * distinct instances.
     */
    public static RevokeType typeOfValue(int value) {
        return new RevokeType(value);
    }
}
