/*
 * Sends a name and a value fixed at construction as service 8, command 13; the name goes out
 * through writeLongString and the value through writeString, in that order.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * 两个字符串
 */
public class StringPairPacket extends BaseRequest {


    private String name;
    private String value;

    public StringPairPacket(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(name);
        attachment.writeString(value);
        return attachment;
    }

    @Override
    public byte getCommandId() {
        return 13;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
