/*
 * Requests command 0x17 on service 6 with no body. encodeBody returns null rather than an empty
 * writer.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class EmptyAckPacket extends BaseRequest {

    @Override
    public byte getCommandId() {
        return 0x17;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        return null;
    }

}
