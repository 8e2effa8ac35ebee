/*
 * Holds a name and a string list set through setters and sends them as service 8, command 6,
 * writing the name with writeLongString and then the marshalled list. setValues and getValues pass
 * the same list reference, so the caller and the packet share one list.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class ListStringPacket extends BaseRequest {


    private List<String> values;
    private String name;

    public ListStringPacket() {
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        attachment.writeLongString(name);
        Packer.marshalCollection(attachment, values);
        return attachment;
    }


    public List<String> getValues() {
        return values;

    }

    public String getName() {
        return name;
    }

    @Override
    public byte getCommandId() {
        return 6;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
