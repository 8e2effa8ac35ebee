/*
 * Holds one event's type, value, config, expiry and two delivery flags, copied from a caller's
 * Event or supplied by a subclass such as EventInfo, plus an event id. The id is the only field
 * that can change: the copy constructor leaves it null and setEventId fills it in later. The
 * getters return the stored values as they are.
 */
package com.qiyukf.nimlib.event;

import com.qiyukf.nimlib.sdk.event.model.Event;

/**
 * An event as the SDK sends or receives it: the caller's event plus the id it goes out under.
 */
public class EventImpl implements Event {

    /**
     * Not final, so setEventId can assign the id after construction.
     */
    private String eventId;
    private final int eventType;
    private final int eventValue;
    private final String config;
    private final long expiry;
    private final boolean broadcastOnlineOnly;
    private final boolean syncSelfEnable;

    public EventImpl(Event event) {
        // The id starts null; the other values are read once from event, so later changes to that
        // event do not reach this copy.
        this(null, event.getEventType(), event.getEventValue(), event.getConfig(), event.getExpiry(),
                event.isBroadcastOnlineOnly(), event.isSyncSelfEnable());
    }

    /**
     * Protected so that a subclass can supply an id along with the values, as EventInfo does with
     * tag 3.
     */
    protected EventImpl(String eventId, int eventType, int eventValue, String config, long expiry,
                        boolean broadcastOnlineOnly, boolean syncSelfEnable) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.config = config;
        this.expiry = expiry;
        this.broadcastOnlineOnly = broadcastOnlineOnly;
        this.syncSelfEnable = syncSelfEnable;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public int getEventValue() {
        return eventValue;
    }

    @Override
    public String getConfig() {
        return config;
    }

    @Override
    public long getExpiry() {
        return expiry;
    }

    @Override
    public boolean isBroadcastOnlineOnly() {
        return broadcastOnlineOnly;
    }

    @Override
    public boolean isSyncSelfEnable() {
        return syncSelfEnable;
    }
}
