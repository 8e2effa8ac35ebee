/*
 * Serializes a list of message keys into one body: a varint count of keys, then one key-value
 * block per key, using the same field numbers as a single message identity. The constructor turns
 * a null list into an empty one, so encodeBody writes just a zero count instead of failing. The
 * reverse flag is only returned by isReverse and is not written into the body.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

import java.util.Collections;
import java.util.List;

public class MessageKeyListRequest extends BaseRequest {
    private List<MessageKey> keys;
    private boolean reverse;

    public MessageKeyListRequest(List<MessageKey> keylist, boolean reverse) {
        if (keylist == null) {
            keylist = Collections.emptyList();
        }
        this.keys = keylist;
        this.reverse = reverse;
    }

    public boolean isReverse() {

        return this.reverse;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 2;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();

        packWriter.writeRaw(Packer.encodeVarint(this.keys.size()));
        for (MessageKey key : this.keys) {
            // encodeKVs
            SparseArray<String> s = new SparseArray<>();
            SparseArray<byte[]> d = new SparseArray<>(1);
            // Session type, time and serverId are always present; from account, to account and
            // uuid are dropped when null, so each inner block has between 3 and 6 entries.
            s.put(0, key.getSessionType().getValue() + "");
            if (key.getFromAccount() != null) {
                s.put(2, key.getFromAccount());
            }

            if (key.getToAccount() != null) {
                s.put(1, key.getToAccount());
            }

            s.put(7, key.getTime() + "");
            s.put(12, key.getServerId() + "");
            if (key.getUuid() != null) {
                s.put(11, key.getUuid());
            }
            // Each key gets its own inner count, and its entries are written in ascending key
            // order (0, 1, 2, 7, 11, 12), whatever order they were put in.
            packWriter.writeRaw(Packer.encodeVarint(s.size()));
            for (int i = 0; i < s.size(); i++) {
                int skey = s.keyAt(i);
                packWriter.writeRaw(Packer.encodeVarint(skey));
                int dki = d.indexOfKey(skey);
                if (dki >= 0) {
                    packWriter.writeBytes(d.get(skey));
                } else {
                    packWriter.writeString(s.valueAt(i));
                }
            }
        }
        return packWriter;
    }
}
