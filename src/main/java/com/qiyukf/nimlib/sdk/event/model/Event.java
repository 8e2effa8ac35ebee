package com.qiyukf.nimlib.sdk.event.model;

/**
 * A state event published to subscribers: its type and value, an optional config text, how long
 * it lives, and to whom it is delivered.
 */
public interface Event {

    /**
     * Type and value are plain ints; this interface fixes no range for either.
     */
    int getEventType();

    int getEventValue();

    String getConfig();

    long getExpiry();

    boolean isBroadcastOnlineOnly();

    boolean isSyncSelfEnable();
}
