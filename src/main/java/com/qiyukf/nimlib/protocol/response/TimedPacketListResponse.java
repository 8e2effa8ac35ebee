/*
 * Decodes command 126 of service 8 as a varint-counted list of parameter sets followed by a long
 * kept as time.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = "126", service = 8)
public class TimedPacketListResponse extends BaseResponse {

    private List<ParamSet> packets;
    private long time;

    @Override
    public PackReader parse(PackReader reader) throws Exception {

        int length = Packer.readVarint(reader);
        packets = new ArrayList(length);

        for (int i = 0; i < length; i++) {
            ParamSet packet = Packer.unmarshalParams(reader);
            packets.add(packet);
        }
        // The long comes after the list here, the reverse of command 109's layout, so it can only
        // be read once every set is consumed.
        time = reader.readLong();

        return null;
    }

    public List<ParamSet> getPackets() {
        return packets;
    }

    public long getTime() {
        return time;
    }

}
