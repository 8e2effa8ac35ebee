/*
 * Sends a server id, a time and a uuid as service 23, command 10 in one tagged string set: server
 * id at tag 1, uuid at tag 4, time at tag 6.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class TimestampPacket extends BaseRequest {

    private long serverId;
    private long time;
    private String uuid;

    public TimestampPacket(long serverId, long time, String uuid) {
        this.serverId = serverId;
        this.time = time;
        this.uuid = uuid;
    }

    @Override
    public byte getServiceId() {
        return 23;
    }

    @Override
    public byte getCommandId() {
        return 10;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        {
            SparseArray data = new SparseArray();
            SparseArray object = new SparseArray(1);

            // Numbers are sent as decimal text produced by String.valueOf.
            String s0 = String.valueOf(serverId);
            if (s0 != null) {
                data.put(1, s0);
            }

            String s1 = String.valueOf(time);
            if (s1 != null) {
                data.put(6, s1);
            }

            String s2 = uuid;
            if (s2 != null) {
                data.put(4, s2);
            }

            // SparseArray sorts its keys, so entries go out as tags 1, 4, 6. Example: serverId 5,
            // time 100 and a null uuid give varint count 2, then tag 1 "5" and tag 6 "100".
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
}
