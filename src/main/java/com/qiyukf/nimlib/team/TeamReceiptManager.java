/*
 * Keeps one read receipt per team message id in a process-wide concurrent map: onReceipts writes a
 * batch, and getReceipt reads one back by id from any thread.
 */
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the newest read receipt of each team message, by message id.
 */
public final class TeamReceiptManager {

    private static final TeamReceiptManager INSTANCE = new TeamReceiptManager();

    private final Map<String, TeamMessageReceipt> receipts = new ConcurrentHashMap<>();

    public static TeamReceiptManager getInstance() {
        return INSTANCE;
    }

    public void onReceipts(List<TeamMessageReceipt> list) {
        for (TeamMessageReceipt receipt : list) {
            // A later receipt for the same id, even in the same list, replaces the earlier one. A
            // null id makes put throw, since ConcurrentHashMap takes no null keys.
            receipts.put(receipt.getMsgId(), receipt);
        }
    }

    public TeamMessageReceipt getReceipt(String msgId) {
        return receipts.get(msgId);
    }
}
