/*
 * Decodes command 9 of service 8, whose body is one parameter set read by Packer.unmarshalParams
 * without checking the result code; getPacket returns null before parse.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "9", service = 8)
public class SinglePacketResponse extends BaseResponse {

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
