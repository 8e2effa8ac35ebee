/*
 * Encodes a service 8, command 1 request whose body holds a marshalled ParamSet, then a string
 * collection, then a tag string, in that order. Callers fill all three parts through the setters
 * before encodeBody runs.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class AttributedListPacket extends BaseRequest {
    private ParamSet member;
    private List<String> names;

    private String tag;

    public AttributedListPacket() {
    }

    public void setMember(ParamSet member) {
        this.member = member;
    }

    @Override
    public PackWriter encodeBody() {
        // setMember must have been called first: member.marshal is invoked directly, so a null
        // member throws NullPointerException.
        PackWriter attachment = new PackWriter();
        member.marshal(attachment);
        Packer.marshalCollection(attachment, names);
        attachment.writeString(tag);
        return attachment;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
