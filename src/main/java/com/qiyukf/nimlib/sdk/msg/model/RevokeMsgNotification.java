/*
 * Immutable record of one revoke, built in one constructor call with all seven values; only the
 * message has a getter.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.RevokeType;

/**
 * A revoked message, with who revoked it and how.
 */
public class RevokeMsgNotification {

    private final IMMessage message;

    private final String operatorAccount;

    private final String revokeAccount;

    private final String extension;

    private final int flag;

    /**
     * Wraps the raw kind number; RevokeType.typeOfValue accepts any int.
     */
    private final RevokeType revokeType;

    private final String attach;

    public RevokeMsgNotification(IMMessage message, String operatorAccount, String revokeAccount, String extension,
                                 int flag, RevokeType revokeType, String attach) {
        this.message = message;
        this.operatorAccount = operatorAccount;
        this.revokeAccount = revokeAccount;
        this.extension = extension;
        this.flag = flag;
        this.revokeType = revokeType;
        this.attach = attach;
    }

    public IMMessage getMessage() {
        return message;
    }
}
