/*
 * Builds a request that carries one message's identity fields plus an optional extra string, and
 * serializes them as two key-value blocks, one after the other. The constructor only stores the
 * values. getMessageKey rebuilds a MessageKey from the same six identity fields. encodeBody writes
 * the identity block first and the extra block second. Each block is a varint entry count followed
 * by pairs of a varint key and a string value.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

public class MessageDeleteRequest extends BaseRequest {
    private final String extra;
    private final String fromAccount;
    private final long serverId;
    private final SessionTypeEnum sessionType;
    private final long time;
    private final String toAccount;
    private final String uuid;

    public MessageDeleteRequest(SessionTypeEnum sessionType, String fromAccount, String toAccount, long time, long serverId, String uuid, String extra) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
        this.extra = extra;
    }

    public String getExtra() {

        return this.extra;
    }

    /**
     * Returns a new MessageKey on each call, built from the same fields that encodeBody writes
     * into the first block, so both describe the same message.
     */
    public MessageKey getMessageKey() {

        return new MessageKey(this.sessionType, this.fromAccount, this.toAccount, this.time, this.serverId, this.uuid);
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 15;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        // Session type, time and serverId are always put; a null from account, to account or uuid
        // is left out, so the block has between 3 and 6 entries. Numbers are sent as decimal
        // strings: a serverId of 42 becomes "42".
        s.put(0, this.sessionType.getValue() + "");
        if (this.fromAccount != null) {
            s.put(2, this.fromAccount);
        }

        if (this.toAccount != null) {
            s.put(1, this.toAccount);
        }

        s.put(7, this.time + "");
        s.put(12, this.serverId + "");
        if (this.uuid != null) {
            s.put(11, this.uuid);
        }
        // SparseArray iterates in ascending key order, not insertion order, so the pairs go out as
        // keys 0, 1, 2, 7, 11, 12 even though 2 is put before 1. The count comes before any pair
        // so the reader knows how many follow.
        packWriter.writeRaw(Packer.encodeVarint(s.size()));
        for (int i = 0; i < s.size(); i++) {
            int key = s.keyAt(i);
            packWriter.writeRaw(Packer.encodeVarint(key));
            int dki = d.indexOfKey(key);
            if (dki >= 0) {
                packWriter.writeBytes(d.get(key));
            } else {
                packWriter.writeString(s.valueAt(i));
            }
        }
        // encodeKVs
        SparseArray<String> s2 = new SparseArray<>();
        SparseArray<byte[]> d2 = new SparseArray<>(1);
        // The second block holds only key 2 with extra. When extra is null the block is just a
        // zero count, and it is still written, so the body always has two blocks.
        if (this.extra != null) {
            s2.put(2, this.extra);
        }

        packWriter.writeRaw(Packer.encodeVarint(s2.size()));
        for (int i2 = 0; i2 < s2.size(); i2++) {
            int key2 = s2.keyAt(i2);
            packWriter.writeRaw(Packer.encodeVarint(key2));
            int dki2 = d2.indexOfKey(key2);
            if (dki2 >= 0) {
                packWriter.writeBytes(d2.get(key2));
            } else {
                packWriter.writeString(s2.valueAt(i2));
            }
        }
        return packWriter;
    }
}
