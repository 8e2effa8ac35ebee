/*
 * Plain mutable bean. Every field starts null or 0 and is filled through its setter, and
 * fromAccount and time have setters but no getters.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * A command sent through the server to a session and not stored as a message.
 */
public class CustomNotification implements Serializable {

    private String sessionId;

    /**
     * Null until setSessionType is called; there is no default session type.
     */
    private SessionTypeEnum sessionType;

    private String fromAccount;

    private String content;

    /**
     * Stays 0 until setTime is called.
     */
    private long time;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
