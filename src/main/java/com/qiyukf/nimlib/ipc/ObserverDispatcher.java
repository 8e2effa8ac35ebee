package com.qiyukf.nimlib.ipc;

import com.qiyukf.nimlib.dispatch.Dispatcher;

/**
 * Hands an SDK event to the app's observers. The key names the public observer it is meant for
 * ("UserServiceObserve/observeUserInfoUpdate"); the observers subscribe to the event's type on the
 * Dispatcher.
 */
public class ObserverDispatcher {

    public static void notify(String key, Object event) {
        // key is not used; delivery goes by the event's runtime type.
        Dispatcher.post(event);
    }
}
