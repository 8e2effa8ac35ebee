/*
 * Encodes a request keyed by one event type, optionally followed by a topics list. Whether topics
 * is null decides both the command id and whether the list is written at all.
 */
package com.qiyukf.nimlib.j.l.event;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class EventSubscribeListPacket extends BaseRequest {

    private final EventSubscribeRequest event;
    private List<String> topics;

    public EventSubscribeListPacket(EventSubscribeRequest event, List<String> topics) {
        this.event = event;
        this.topics = topics;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        // Null topics give command 0x07 and a body holding only the meta block. A non-null list,
        // even an empty one, gives 0x06 and the collection is appended.
        return (byte) ((topics == null) ? 0x07 : 0x06);
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();

        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        fields.put(1, "" + event.getEventType());

        // The meta block always has exactly one field, so the count is 1, followed by key 1 and
        // the event type as a decimal string.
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

        if (topics != null) {
            Packer.marshalCollection(packer, topics);
        }
        return packer;
    }
}
