/*
 * Decodes command 10 of service 8 as a varint count, that many parameter sets, then a trailing
 * long that is read and discarded.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = "10", service = 8)
public class PacketArrayResponse extends BaseResponse {

    private List<ParamSet> packets;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        /*
         * <uint> 数组长度
         * [<ParamSet> 字段集合]
         * <long> 读取后丢弃
         */

        int length = Packer.readVarint(reader);
        // The count sizes the list up front; a count of 0 gives an empty list.
        packets = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
            ParamSet parser = Packer.unmarshalParams(reader);
            packets.add(parser);
        }
        // Consumes the trailing long so the whole body is read, but keeps no value from it.
        reader.readLong();

        return null;
    }
}
