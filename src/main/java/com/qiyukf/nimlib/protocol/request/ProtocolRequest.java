/*
 * Sends a caller-supplied ParamSet as command 1 on service 7. setBody must run before encodeBody,
 * which marshals that same object, so later changes to it, such as NotifyRequest's tag 0x0D, reach
 * the wire.
 */
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

public class ProtocolRequest extends BaseRequest {
    private ParamSet body;

    public void setBody(ParamSet body) {
        this.body = body;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter out = new PackWriter();
        body.marshal(out);
        return out;
    }

    public ParamSet getBody() {
        return body;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }
}
