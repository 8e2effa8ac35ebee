/*
 * Builds a ParamSet at construction with the name under tag 1 and, only when value is positive,
 * the value under tag 3. encodeBody then marshals that set. For a value of 0 or below, tag 3 is
 * left out rather than sent as zero.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class NamedLongPacket extends BaseRequest {
    private ParamSet payload = new ParamSet();
    private String key;

    public NamedLongPacket(String key, long value) {
        payload.putString(1, key);
        if (value > 0) {
            payload.putLong(3, value);
        }
        this.key = key;
    }

    @Override
    public byte getCommandId() {
        return 0x12;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        payload.marshal(packer);
        return packer;
    }

    public String getKey() {
        return key;
    }
}
