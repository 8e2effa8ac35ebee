/*
 * Collects a key, a name, a string list and a label through setters and sends them as service 8,
 * command 5.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

/**
 * 带有多个属性
 */
public class MultiFieldPacket extends BaseRequest {

    private String key;
    private String name;
    private List<String> values;
    private String label;


    public MultiFieldPacket() {
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        // Wire order differs from field order: name via writeLongString, then the list, then key
        // and label via writeString; a reader must parse them in exactly this order.
        attachment.writeLongString(name);
        Packer.marshalCollection(attachment, values);
        attachment.writeString(key);
        attachment.writeString(label);
        return attachment;
    }

    public String getName() {
        return name;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
