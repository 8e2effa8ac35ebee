package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A P2P read receipt: the other party of the session has read every message up to time.
 */
public class MessageReceipt implements Serializable {

    private final String sessionId;

    private final long time;

    /**
     * time covers every message up to it, so a receipt with a later time also covers everything an
     * earlier one did.
     */
    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
