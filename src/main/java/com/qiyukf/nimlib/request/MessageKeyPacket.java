/*
 * Describes one message by its key fields and sends it as service 23, command 17 in two tagged
 * string sets: the first holds the key, the second the optional extra string. The constructor
 * fixes all seven fields, encodeBody serialises them, and toMessageKey rebuilds a MessageKey from
 * the six key fields, leaving extra out.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

public class MessageKeyPacket extends BaseRequest {

    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String sessionId;
    private final long time;
    private final long serverId;
    private final String uuid;
    private final String extra;

    public MessageKeyPacket(SessionTypeEnum sessionType, String fromAccount, String sessionId,
                            long time, long serverId, String uuid, String extra) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
        this.extra = extra;
    }

    @Override
    public byte getServiceId() {
        return 23;
    }

    @Override
    public byte getCommandId() {
        return 17;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        {
            // SparseArray keeps its keys sorted, so the loop below writes tags in the order 0, 1,
            // 2, 7, 11, 12 whatever the put order; sessionType must be non-null because getValue
            // is called on it.
            SparseArray data = new SparseArray();
            SparseArray object = new SparseArray(1);

            String s0 = String.valueOf(sessionType.getValue());
            if (s0 != null) {
                data.put(0, s0);
            }

            String s1 = fromAccount;
            if (s1 != null) {
                data.put(2, s1);
            }

            String s2 = sessionId;
            if (s2 != null) {
                data.put(1, s2);
            }

            // Numbers go out as decimal text; for example time 1500 becomes the string "1500"
            // under tag 7.
            String s3 = String.valueOf(time);
            if (s3 != null) {
                data.put(7, s3);
            }

            String s4 = String.valueOf(serverId);
            if (s4 != null) {
                data.put(12, s4);
            }

            String s5 = uuid;
            if (s5 != null) {
                data.put(11, s5);
            }

            // Each set is a varint entry count, then for each entry a varint tag and its value as
            // a string; with a null uuid the count is 5 and tag 11 is left out.
            attachment.writeRaw(Packer.encodeVarint(data.size()));
            for (int i = 0; i < data.size(); i ++) {
                int key = data.keyAt(i);
                attachment.writeRaw(Packer.encodeVarint(key));
                if (object.indexOfKey(key) >= 0) {
                    attachment.writeBytes((byte[]) object.get(key));
                } else {
                    attachment.writeString((String) data.valueAt(i));
                }
            }
        }
        {
            SparseArray data = new SparseArray();
            SparseArray object = new SparseArray(1);

            // With a null extra the second set is written as a lone varint 0.
            String s0 = extra;
            if (s0 != null) {
                data.put(2, s0);
            }

            attachment.writeRaw(Packer.encodeVarint(data.size()));
            for (int i = 0; i < data.size(); i ++) {
                int key = data.keyAt(i);
                attachment.writeRaw(Packer.encodeVarint(key));
                if (object.indexOfKey(key) >= 0) {
                    attachment.writeBytes((byte[]) object.get(key));
                } else {
                    attachment.writeString((String) data.valueAt(i));
                }
            }
        }

        return attachment;
    }

    /**
     * Built from the same six values the first set encodes, so the returned key matches what was
     * sent.
     */
    public MessageKey toMessageKey() {
        return new MessageKey(sessionType, fromAccount, sessionId, time, serverId, uuid);
    }
}
