/*
 * Encodes a request that carries only an event type, as a one-field meta block under command 5 of
 * service 14. No topics follow the block.
 */
package com.qiyukf.nimlib.j.l.event;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class EventSubscribePacket extends BaseRequest {

    private final EventSubscribeRequest event;

    public EventSubscribePacket(EventSubscribeRequest event) {
        this.event = event;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();

        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        // The type is sent as decimal text. For event type 1 the body is varint 1 (the count),
        // varint 1 (the key), then the string "1".
        fields.put(1, "" + event.getEventType());

        packer.writeRaw(Packer.encodeVarint(fields.size())); //meta length
        for (int i = 0; i < fields.size(); i++) {
            int key = fields.keyAt(i);
            packer.writeRaw(Packer.encodeVarint(key));
            int j = bFields.indexOfKey(key);
            if (j >= 0) {
                packer.writeBytes(bFields.get(key));
            } else {
                packer.writeString(fields.valueAt(i));
            }
        }


        return packer;
    }
}
