/*
 * Sends a key string and a string collection under service 8, picking the command from the flag:
 * 0x10 when true, 0x11 when false. The body writes the key with writeLongString and then marshals
 * the collection.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

/**
 * 字符串类型
 */
public class KeyListFlagPacket extends BaseRequest {


    /**
     * Protected, so a subclass can read or change it; getCommandId reads it each time it is
     * called.
     */
    protected boolean flag;
    private String key;
    private List<String> values;


    public KeyListFlagPacket(String key, List<String> values, boolean flag) {
        this.key = key;
        this.values = values;
        this.flag = flag;
    }

    @Override
    public byte getCommandId() {
        return flag ? (byte) 0x10 : (byte) 0x11;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(key);
        Packer.marshalCollection(attachment, values);
        return attachment;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
