/*
 * Builds a request for service 8, command 8 whose body is only the string set through setText,
 * written with writeLongString; no other field goes on the wire.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * 包含一个字符串属性
 */
public class AccountPacket extends BaseRequest {

    private String text;


    public AccountPacket() {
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
        return 8;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
