/*
 * Converts (string, long) pairs into ParamSets, with the string at tag 0 and the long at tag 1,
 * and sends them as service 8, command 28. The body is a varint count followed by each set in list
 * order, the same layout IndexedPairListPacket uses under command 29.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import android.util.Pair;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

public class PairListPacket extends BaseRequest {


    private List<ParamSet> items;

    public PairListPacket(List<Pair<String, Long>> items) {
        // The list must be non-null, since its size is read to size the copy; for three pairs the
        // body begins with varint 3.
        this.items = new ArrayList<>(items.size());
        for (Pair<String, Long> item : items) {
            ParamSet itemSet = new ParamSet();
            itemSet.putString(0, item.first);
            itemSet.putLong(1, item.second);
            this.items.add(itemSet);
        }
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();

        if (items != null) {
            attachment.writeRaw(Packer.encodeVarint(items.size()));
            for (ParamSet item : items) {
                item.marshal(attachment);
            }
        }

        return attachment;
    }

    @Override
    public byte getCommandId() {
        return 28;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
