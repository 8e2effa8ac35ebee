/*
 * Sends a key, a value and a boolean as service 8, command 0x19. The body is the key via
 * writeLongString, the value via writeString, then the flag as an int; getters expose the three
 * fields.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class FlaggedStringPacket extends BaseRequest {


    private String key;
    private String value;

    private boolean flag;

    public FlaggedStringPacket(String key, String value, boolean flag) {
        this.key = key;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(key);
        attachment.writeString(value);
        // true goes out as 1 and false as 0, because the body carries the flag as an int.
        attachment.writeInt(flag ? 1 : 0);
        return attachment;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public byte getCommandId() {
        return 0x19;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
