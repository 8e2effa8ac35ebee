package com.qiyukf.nimlib.protocol.request;

/**
 * Encodes the same ParamSet body but routes it as command 2 on service 8.
 */
public class ProtocolRequestAlt extends ProtocolRequest {
    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
