/*
 * Encodes a subscription request for one event type plus a list of topics. withDetails selects
 * both the command id and how many meta fields are sent. The body is a varint field count, then a
 * varint key and a string value for each field, then the topics collection.
 */
package com.qiyukf.nimlib.j.l.event;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class EventSubscribeFlagPacket extends BaseRequest {

    private final EventSubscribeRequest event;
    private final List<String> topics;
    private final boolean withDetails;

    public EventSubscribeFlagPacket(EventSubscribeRequest event, List<String> topics, boolean withDetails) {
        this.event = event;
        this.topics = topics;
        this.withDetails = withDetails;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        // Command 0x03 is used when details are included and 0x04 otherwise.
        return (byte) (withDetails ? 0x03 : 0x04);
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();

        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        fields.put(1, "" + event.getEventType());
        // With details the meta block holds keys 1, 2 and 3, so the count written below is 3.
        // Without details it holds only key 1 and the count is 1.
        if (withDetails) {
            fields.put(2, "" + event.getExpiry());
            fields.put(3, event.isSyncCurrentValue() ? "1" : "0");
        }
        packer.writeRaw(Packer.encodeVarint(fields.size())); //meta length
        // SparseArray iterates keys in ascending order, so the fields go out as 1, 2, 3 whatever
        // order they were put in.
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
        Packer.marshalCollection(packer, topics);
        return packer;
    }
}
