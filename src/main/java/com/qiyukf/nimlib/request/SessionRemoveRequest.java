/*
 * Uses the session-base encoding of session key and account unchanged and only supplies its own
 * command id.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionRemoveRequest extends SessionBaseRequest {
    public SessionRemoveRequest(String sessionId, SessionTypeEnum sessionType, String account) {
        super(sessionId, sessionType, account);
    }

    @Override
    public byte getCommandId() {
        return (byte) 12;
    }
}
