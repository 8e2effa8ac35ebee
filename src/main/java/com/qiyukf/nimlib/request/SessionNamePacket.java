/*
 * Builds a command 13 request through SessionBaseRequest, passing the account in the session id
 * slot and the name third; getAccount reads sessionId back.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionNamePacket extends SessionBaseRequest {

    @Override
    public byte getCommandId() {
        return 13;
    }

    public SessionNamePacket(String account, SessionTypeEnum sessionType, String name) {
        super(account, sessionType, name);
    }

    public String getAccount() {
        return sessionId;
    }
}
