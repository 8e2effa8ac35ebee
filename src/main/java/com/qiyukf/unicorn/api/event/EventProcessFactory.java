package com.qiyukf.unicorn.api.event;

/**
 * The host's source of event handlers: the handler for an event type, or null when the host does
 * not handle that type.
 */
public interface EventProcessFactory {

    /**
     * Asked for each event. Returning null leaves that event type to the SDK.
     */
    UnicornEventBase eventOf(int eventType);
}
