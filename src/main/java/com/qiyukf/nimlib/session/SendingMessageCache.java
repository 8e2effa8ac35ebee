package com.qiyukf.nimlib.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messages sent and not yet acked, by uuid.
 */
public class SendingMessageCache {

    private static final SendingMessageCache INSTANCE = new SendingMessageCache();

    /**
     * ConcurrentHashMap lets threads add and remove without an outside lock, but it rejects a null
     * key.
     */
    private final Map<String, SessionMessage> messages = new ConcurrentHashMap<>();

    public static SendingMessageCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null uuid is ignored.
     */
    public void remove(String uuid) {
        // ConcurrentHashMap.remove throws on null, so this check must stay.
        if (uuid != null) {
            messages.remove(uuid);
        }
    }
}
