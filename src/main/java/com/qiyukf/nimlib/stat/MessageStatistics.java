package com.qiyukf.nimlib.stat;

import com.qiyukf.nimlib.session.SessionMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the results of sent messages by status code.
 */
public class MessageStatistics {

    private static final MessageStatistics INSTANCE = new MessageStatistics();

    private final Map<Short, AtomicInteger> results = new ConcurrentHashMap<>();

    public static MessageStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * message is null when the ack matched no sent message; the status is counted all the same.
     */
    public void onSendResult(SessionMessage message, short status) {
        AtomicInteger count = results.get(status);
        // Two threads may both see no counter here. putIfAbsent plus the re-read make them share
        // one counter, so no count is lost.
        if (count == null) {
            results.putIfAbsent(status, new AtomicInteger());
            count = results.get(status);
        }
        count.incrementAndGet();
    }
}
