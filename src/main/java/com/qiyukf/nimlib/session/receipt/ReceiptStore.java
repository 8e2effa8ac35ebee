package com.qiyukf.nimlib.session.receipt;

import com.qiyukf.nimlib.sdk.msg.model.MessageReceipt;
import com.qiyukf.nimlib.session.SessionReceipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The newest read time of each P2P session in memory: the ones this client sent, and the ones
 * the other parties sent.
 */
public enum ReceiptStore {

    INSTANCE;

    /**
     * Keyed by session id. Each save replaces the stored time without comparing it to the one
     * before.
     */
    private final Map<String, Long> sent = new ConcurrentHashMap<>();

    private final Map<String, Long> received = new ConcurrentHashMap<>();

    public void saveReceipt(MessageReceipt receipt) {
        sent.put(receipt.getSessionId(), receipt.getTime());
    }

    /**
     * The read times other parties sent, one per session. A session listed twice keeps the time of
     * its last entry.
     */
    public void saveReceipts(List<SessionReceipt> receipts) {
        for (SessionReceipt receipt : receipts) {
            received.put(receipt.sessionId, receipt.time);
        }
    }
}
