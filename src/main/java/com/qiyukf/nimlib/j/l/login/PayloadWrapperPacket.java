/*
 * Sends a ParamSet built by the caller, unchanged, as the body of command 3 on service 12.
 * encodeBody calls marshal on the stored set, so the set must not be null by then. getPayload
 * returns that same set.
 */
package com.qiyukf.nimlib.j.l.login;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class PayloadWrapperPacket extends BaseRequest {
    private ParamSet payload;

    public PayloadWrapperPacket(ParamSet payload) {
        this.payload = payload;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        payload.marshal(packer);
        return packer;
    }

    public ParamSet getPayload() {
        return payload;
    }

}
