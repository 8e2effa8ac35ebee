/*
 * Decodes command 24 of service 8 as a varint count followed by that many parameter sets. Each set
 * is built as a new ParamSet and filled by its own unmarshal call.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;

@Command(command = "24", service = 8)
public class PacketObjectListResponse extends BaseResponse {

    ArrayList<ParamSet> packets;

    @Override
    public PackReader parse(PackReader reader) throws Exception {

        int length = Packer.readVarint(reader);
        packets = new ArrayList<ParamSet>(length);

        for (int i = 0; i < length; i++) {
            // A fresh instance for each element keeps the list entries separate objects.
            ParamSet paramSet = new ParamSet();
            paramSet.unmarshal(reader);
            packets.add(paramSet);
        }

        return null;
    }

    public ArrayList<ParamSet> getPackets() {
        return packets;
    }
}
