/*
 * Immutable record naming a session by type and id, with the time up to which it was read; all
 * three values are fixed at construction.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * A session read on another device up to a time.
 */
public class SessionAckInfo implements Serializable {

    private final SessionTypeEnum sessionType;

    private final String sessionId;

    private final long time;

    /**
     * No checks are made, so a null type or id is stored as is.
     */
    public SessionAckInfo(SessionTypeEnum sessionType, String sessionId, long time) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.time = time;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
