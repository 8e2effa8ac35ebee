package com.qiyukf.nimlib.dispatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands SDK events and outgoing packets to whoever subscribed to their type.
 */
public class Dispatcher {

    public static void post(Object event) {
        // Null events are dropped here and never reach EventBus.
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public static void send(Object packet) {
        post(packet);
    }
}
