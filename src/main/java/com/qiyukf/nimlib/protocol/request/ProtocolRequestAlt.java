package com.qiyukf.nimlib.protocol.request;

public class ProtocolRequestAlt extends ProtocolRequest {
    @Override
    public byte getCmdId() {
        return 2;
    }

    @Override
    public byte getSubCmdId() {
        return 8;
    }
}
