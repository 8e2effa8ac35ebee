package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Mutable per-message record of a message, timestamp, retry count, resend and delivery flags,
 * deadline, callback and tag, all in public fields.
 */
public class SessionInfo {
    public IMMessage message;
    public long timestamp;
    public int retryCount;
    public boolean resend;
    public boolean delivered;
    public long deadline;
    public Runnable callback;
    public String tag;
    /**
     * The service lets the visitor evaluate the session even while no agent serves it.
     */
    public boolean allowEvaluation;

    /**
     * message, callback and allowEvaluation are not set here and keep their defaults until
     * assigned through the public fields.
     */
    public SessionInfo(long timestamp, int retryCount, boolean resend, String tag, boolean delivered, long deadline, String extra) {
        this.timestamp = timestamp;
        this.retryCount = retryCount;
        this.resend = resend;
        this.tag = null;
        this.delivered = delivered;
        this.deadline = deadline;
    }
}
