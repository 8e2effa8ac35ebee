/*
 * Holds one message's identity in final fields, set either from explicit values or from a decoded
 * ParamSet. SessionUtil.getPinSessionId and saveMsgPins read its session type, accounts and uuid
 * to decide which conversation a pin is stored under.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Identifies one message: session type, sender, receiver, time, server id and client uuid.
 */
public class MessageKey implements Serializable {

    /**
     * In getPinSessionId this decides the pin session: the receiver for non-P2P, otherwise
     * whichever party is not this account.
     */
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String toAccount;
    private final long time;
    private final long serverId;
    private final String uuid;

    public MessageKey(SessionTypeEnum sessionType, String fromAccount, String toAccount, long time, long serverId, String uuid) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
    }

    /**
     * Reads the tags the key is sent with: 0 session type, 1 receiver, 2 sender, 7 time, 12 server
     * id, 11 uuid.
     */
    public MessageKey(ParamSet params) {
        // The arguments run sender before receiver while the tags run the other way, so tag 2
        // fills fromAccount and tag 1 fills toAccount.
        this(SessionTypeEnum.typeOfValue(params.getInt(0)), params.getString(2), params.getString(1),
                params.getLong(7), params.getLong(12), params.getString(11));
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }

    public String getUuid() {
        return uuid;
    }
}
