/*
 * Decodes command 21 of service 8, whose body is one parameter set read with
 * Packer.unmarshalParams whatever the result code; getPacket returns null until parse has run.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "21", service = 8)
public class PacketFieldResponse extends BaseResponse {

    private ParamSet packet;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        packet = Packer.unmarshalParams(reader);

        return null;
    }

    public ParamSet getPacket() {
        return packet;
    }
}
