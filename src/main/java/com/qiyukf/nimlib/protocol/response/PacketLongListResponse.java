/*
 * Decodes command 34 of service 8 as two varint-counted sections in fixed order: first a list of
 * parameter sets, then a list of longs gathered into ids.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = "34", service = 8)
public class PacketLongListResponse extends BaseResponse {

    private List<Long> ids;

    private List<ParamSet> packets;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        int length = Packer.readVarint(reader);
        packets = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            ParamSet packet = Packer.unmarshalParams(reader);
            packets.add(packet);
        }

        // The second count is read only after every parameter set is consumed; swapping the two
        // loops would misread both lists.
        int len = Packer.readVarint(reader);
        ids = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            long uid = reader.readLong();
            ids.add(uid);
        }
        return null;
    }

    @Override
    protected boolean matchesHeader() {
        // True only when the command id is 34 and the result code is 816; either one alone gives
        // false.
        return getCommandId() == 34 && getResCode() == 816;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<ParamSet> getPackets() {
        return packets;
    }

}
