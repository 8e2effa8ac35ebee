/*
 * Encodes three untagged values in a fixed order: the name string, a single type byte, then the
 * value string. Nothing marks the fields, so the receiver depends on this order, and reordering
 * the writes changes the wire format.
 */
package com.qiyukf.nimlib.j.l.login;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class CredentialPacket extends BaseRequest {

    private String name;
    private byte type;
    private String value;

    public CredentialPacket(String name, byte type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        packer.writeString(name);
        packer.writeByte(type);
        packer.writeString(value);
        return packer;
    }

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }
}
