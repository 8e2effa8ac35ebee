package com.qiyukf.nimlib.sdk.event.model;

/**
 * A subscription to one event type: how long it lasts and whether the current value is sent at
 * once.
 */
public class EventSubscribeRequest {

    private int eventType;
    private long expiry;
    private boolean syncCurrentValue;

    /**
     * The fields are set only here and have no setters, so a request never changes once it is
     * built.
     */
    public EventSubscribeRequest(int eventType, long expiry, boolean syncCurrentValue) {
        this.eventType = eventType;
        this.expiry = expiry;
        this.syncCurrentValue = syncCurrentValue;
    }

    public int getEventType() {
        return eventType;
    }

    public long getExpiry() {
        return expiry;
    }

    public boolean isSyncCurrentValue() {
        return syncCurrentValue;
    }
}
