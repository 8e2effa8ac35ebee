/*
 * Service 3, command 15 request whose body is produced by marshalling the ParamSet given at
 * construction.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class NestedMessage extends BaseRequest {

    /**
     * Package-private rather than private, so other classes in this package can read or replace it
     * directly.
     */
    ParamSet handler;

    public NestedMessage(ParamSet handler) {
        this.handler = handler;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter writer = new PackWriter();
        handler.marshal(writer);
        return writer;
    }

    public ParamSet getHandler() {
        return handler;
    }

    @Override
    public byte getCommandId() {
        return 15;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
