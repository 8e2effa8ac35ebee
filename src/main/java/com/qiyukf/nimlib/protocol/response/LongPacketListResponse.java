/*
 * Decodes command 109 of service 8 as a long kept as time, followed by a varint-counted list of
 * parameter sets, read strictly in that order.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = "109", service = 8)
public class LongPacketListResponse extends BaseResponse {

    private long time;
    private List<ParamSet> packets;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        // The long comes before the count, so reading it later would misalign every field after
        // it.
        time = reader.readLong();

        // With a count of 0 the list is empty rather than null once parse has run.
        int length = Packer.readVarint(reader);
        packets = new ArrayList<ParamSet>(length);
        for (int i = 0; i < length; i++) {
            ParamSet p = Packer.unmarshalParams(reader);
            packets.add(p);
        }

        return null;
    }

    public long getTime() {
        return time;
    }

    public List<ParamSet> getPackets() {
        return packets;
    }
}
