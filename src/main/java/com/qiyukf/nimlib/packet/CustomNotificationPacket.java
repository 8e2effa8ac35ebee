/*
 * Indexed request for service 100, command 0x07; it carries the receiver type given to the
 * constructor and is used for custom notifications.
 */
package com.qiyukf.nimlib.packet;

import com.qiyukf.nimlib.link.protocol.request.IndexedRequest;

public class CustomNotificationPacket extends IndexedRequest {

    public CustomNotificationPacket(int type) {
        super(type);
    }

    @Override
    public byte getCommandId() {
        return 0x07;
    }

    @Override
    public byte getServiceId() {
        return 100;
    }
}
