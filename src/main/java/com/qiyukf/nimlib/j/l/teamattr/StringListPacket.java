/*
 * Sends a name and a string collection, both fixed at construction, as service 8, command 33. The
 * body writes the name with writeLongString and then marshals the collection; getName returns the
 * name.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class StringListPacket extends BaseRequest {


    private String name;
    private List<String> values;


    public StringListPacket(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(name);
        Packer.marshalCollection(attachment, values);
        return attachment;
    }

    public String getName() {
        return name;
    }

    @Override
    public byte getCommandId() {
        return 33;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
