package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.protocol.pack.PackReader;

/**
 * The revokes synced at login: a count and one param set per revoke (tags as in
 * RevokeMsgResponse), read as a message list, then the sync timestamp and a flag; flag 1 asks for
 * the server ids back.
 */
public class RevokeMessagesResponse extends HistoryMessagesResponse {

    private long timestamp;

    private byte flag;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // The parent reads the count and the list first; the timestamp and flag come after it on
        // the wire, so this order is fixed.
        super.process(packet);
        timestamp = packet.readLong();
        flag = packet.readByte();
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte getFlag() {
        return flag;
    }
}
