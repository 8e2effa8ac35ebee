/*
 * Sends a list of long ids as service 8, command 34; the body is only the collection as
 * Packer.marshalCollection writes it, and the constructor keeps the caller's list by reference.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

/**
 * 一堆数据
 */
public class LongListPacket extends BaseRequest {


    private List<Long> ids;


    public LongListPacket(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        Packer.marshalCollection(attachment, ids);
        return attachment;
    }


    @Override
    public byte getCommandId() {
        return 34;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
