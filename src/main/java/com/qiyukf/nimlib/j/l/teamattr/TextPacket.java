/*
 * Sends the string given to setText as service 23... as service 8, command 12, written with
 * writeLongString into a fresh PackWriter on each encodeBody call.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class TextPacket extends BaseRequest {


    private String text;

    public TextPacket() {
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(text);
        return attachment;
    }


    @Override
    public byte getCommandId() {
        return 12;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
