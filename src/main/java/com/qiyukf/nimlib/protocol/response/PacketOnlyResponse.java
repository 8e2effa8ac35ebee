/*
 * Decodes command 119 of service 8 by reading one parameter set with Packer.unmarshalParams,
 * whatever the result code, and exposing it through getPacket.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "119", service = 8)
public class PacketOnlyResponse extends BaseResponse {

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
