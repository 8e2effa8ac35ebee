/*
 * Decodes command 33 of service 8 into a MapParams built with the flag true and then filled from
 * the reader; getPacket returns null until parse has run.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.MapParams;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "33", service = 8)
public class PacketResponse extends BaseResponse {

    private MapParams packet;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        packet = new MapParams(true);
        packet.unmarshal(reader);

        return null;
    }


    public MapParams getPacket() {
        return packet;
    }
}
