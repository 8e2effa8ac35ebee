/*
 * Sends a ParamSet supplied through setPayload as the body of command 5 on service 6. setPayload
 * must be called before encodeBody, because encodeBody calls marshal on the field directly.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class PayloadPacket extends BaseRequest {

    private ParamSet payload;

    public void setPayload(ParamSet paramSet) {
        this.payload = paramSet;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        payload.marshal(packer);
        return packer;
    }
}
