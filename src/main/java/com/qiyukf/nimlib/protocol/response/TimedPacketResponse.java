/*
 * Decodes commands 11 and 111 of service 8 with one shared layout, read in this order: a string
 * from readLongString, a varint-counted list of parameter sets, a long and a boolean.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = {"11", "111"}, service = 8)
public class TimedPacketResponse extends BaseResponse {

    // Starts false and stays false until parse reads the trailing boolean.
    private boolean flag = false;
    private String name;
    private List<ParamSet> packets;
    private long time;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        name = reader.readLongString();
        int length = Packer.readVarint(reader);
        packets = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            ParamSet packet = Packer.unmarshalParams(reader);
            packets.add(packet);
        }
        // Both trailing fields sit after the list, so the list must be read in full before them.
        time = reader.readLong();
        flag = reader.readBoolean();
        return null;
    }

    public List<ParamSet> getPackets() {
        return packets;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public boolean isFlag() {
        return flag;
    }
}
