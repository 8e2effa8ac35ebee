package com.qiyukf.nimlib.session;

/**
 * The read state of one P2P session: the time read up to, and the newest time the other party
 * has read.
 */
public class SessionReceipt {

    /**
     * Public and mutable. getReceiptsByIds fills one instance from each message_receipt row.
     */
    public String sessionId;

    public long time;

    public long maxTime;

    public SessionReceipt(String sessionId, long time, long maxTime) {
        this.sessionId = sessionId;
        this.time = time;
        this.maxTime = maxTime;
    }
}
