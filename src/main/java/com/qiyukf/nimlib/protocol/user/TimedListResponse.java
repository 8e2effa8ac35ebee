/*
 * Decodes a varint count, that many ParamSet records, then a trailing long, keeping the list and
 * the long for getItems and getTimestamp.
 */
package com.qiyukf.nimlib.protocol.user;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

@Command(command = {"5", "6"}, service = 12)
public class TimedListResponse extends BaseResponse2 {

    private List<ParamSet> items;
    private long timestamp;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        int size = Packer.readVarint(packet);
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(Packer.unmarshalParams(packet));
        }
        // The long follows the last record, so it can only be read after the loop; with a count of
        // 0 it is the next value after the varint.
        timestamp = packet.readLong();
        return null;
    }

    public List<ParamSet> getItems() {
        return items;
    }


    public long getTimestamp() {
        return timestamp;
    }
}
