package com.qiyukf.unicorn.api.event;

/**
 * The host's hooks into SDK events; a null factory leaves every event to the SDK.
 */
public class SdkEvents {
    /**
     * Asked for a handler per event type through eventOf.
     */
    public EventProcessFactory eventProcessFactory;
}
