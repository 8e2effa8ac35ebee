/*
 * Builds a service 8, command 0x09 request whose only body content is the string from setText,
 * written with writeLongString.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * 包含一个字符串属性
 */
public class SingleTextPacket extends BaseRequest {

    private String text;


    public SingleTextPacket() {
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public PackWriter encodeBody() {
        return new PackWriter().writeLongString(text);
    }


    @Override
    public byte getCommandId() {
        return 0x09;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
