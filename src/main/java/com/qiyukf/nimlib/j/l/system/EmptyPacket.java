/*
 * Requests command 0x0E on service 6. encodeBody returns a new writer with nothing written, so the
 * body is empty.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class EmptyPacket extends BaseRequest {

    @Override
    public byte getCommandId() {
        return 0x0E;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        return new PackWriter();
    }
}
