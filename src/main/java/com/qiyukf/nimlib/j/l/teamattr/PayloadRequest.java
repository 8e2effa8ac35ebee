/*
 * Service 8, command 0x07 request whose body is whatever the attached ParamSet marshals into the
 * writer.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class PayloadRequest extends BaseRequest {

    private ParamSet handler;

    public void setHandler(ParamSet packet) {
        this.handler = packet;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        // setHandler must run first: with no handler set, this line throws a NullPointerException.
        handler.marshal(w);
        return w;
    }

    public ParamSet getHandler() {
        return handler;
    }

    @Override
    public byte getCommandId() {
        return 0x07;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }

}
