package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

/**
 * The visitor's request for an agent in one session: what it asks with (the chosen record and its
 * media type, human agents only, the host's entry) and whether it is active or still waiting.
 */
public class StaffRequestState {

    /**
     * The key SessionManager keeps the request under. It is final, so a request never moves to
     * another session.
     */
    private final String sessionId;
    /**
     * Both flags start false, so a new request is neither active nor waiting.
     */
    private boolean active;
    private boolean waiting;
    private UsageRecord record;
    /**
     * 0 until set.
     */
    private int mediaType;
    private boolean humanOnly;
    private RequestStaffEntry requestStaffEntry;

    public StaffRequestState(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setRecord(UsageRecord record) {
        this.record = record;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setHumanOnly(boolean humanOnly) {
        this.humanOnly = humanOnly;
    }

    public void setRequestStaffEntry(RequestStaffEntry requestStaffEntry) {
        this.requestStaffEntry = requestStaffEntry;
    }
}
