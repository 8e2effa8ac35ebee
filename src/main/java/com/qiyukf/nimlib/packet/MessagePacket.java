/*
 * Protocol request fixed to service 100, command 0x01; a new one is passed in for each message
 * send.
 */
package com.qiyukf.nimlib.packet;

import com.qiyukf.nimlib.protocol.request.ProtocolRequest;

public class MessagePacket extends ProtocolRequest {

    @Override
    public byte getCommandId() {
        return 0x01;
    }

    @Override
    public byte getServiceId() {
        return 100;
    }
}
