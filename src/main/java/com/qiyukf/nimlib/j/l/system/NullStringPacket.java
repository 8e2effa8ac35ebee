/*
 * Requests command 0x0F on service 6. Unlike the empty-body packets, its body is not empty: it
 * holds whatever writeString emits when given null.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class NullStringPacket extends BaseRequest {

    @Override
    public byte getCommandId() {
        return 0x0F;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        // the body is a single null string
        return new PackWriter().writeString(null);
    }
}
