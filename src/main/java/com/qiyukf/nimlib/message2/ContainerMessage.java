/*
 * Service 3, command 10 request whose body is the marshalled form of the ParamSet given at
 * construction.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class ContainerMessage extends BaseRequest {

    private ParamSet handler;

    public ContainerMessage(ParamSet handler) {
        this.handler = handler;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        // A null handler passed to the constructor surfaces here as a NullPointerException, not at
        // construction time.
        this.handler.marshal(w);
        return w;
    }

    public ParamSet getHandler() {
        return handler;
    }

    @Override
    public byte getCommandId() {
        return 10;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
