/*
 * Builds a command 14 request, passing session id, type and sender to SessionBaseRequest and
 * inheriting everything else.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionDeletePacket extends SessionBaseRequest {

    @Override
    public byte getCommandId() {
        return 14;
    }

    public SessionDeletePacket(String sessionId, SessionTypeEnum sessionType, String from) {
        super(sessionId, sessionType, from);
    }
}
