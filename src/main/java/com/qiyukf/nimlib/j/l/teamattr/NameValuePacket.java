/*
 * Sends a name and a long value as service 8, command 11, the name via writeLongString and then
 * the long. If setValue is never called the value written is 0, the default for a long field.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * 带name，value的属性
 */
public class NameValuePacket extends BaseRequest {


    private String name;
    private long value;

    public NameValuePacket() {
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(name);
        attachment.writeLong(value);
        return attachment;
    }


    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public byte getCommandId() {
        return 11;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
