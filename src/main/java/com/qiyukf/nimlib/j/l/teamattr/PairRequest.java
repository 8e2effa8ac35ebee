/*
 * Service 8, command 0x20 (32) request whose body is a long-string label followed by an int count.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class PairRequest extends BaseRequest {

    private String label;
    private int count;

    public PairRequest(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();

        // Order is fixed: label first, then count; swapping them changes the byte layout of the
        // body.
        w.writeLongString(label);
        w.writeInt(count);

        return w;
    }

    @Override
    public byte getCommandId() {
        return 0x20;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
