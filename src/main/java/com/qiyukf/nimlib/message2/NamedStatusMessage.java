/*
 * Service 3, command 5 request sending a label and an active flag, with getters for both; its body
 * layout matches the command 3 request in this package.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class NamedStatusMessage extends BaseRequest {

    private boolean active;
    private String label;

    public NamedStatusMessage(boolean active, String label) {
        this.active = active;
        this.label = label;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter w = new PackWriter();
        // The label is written before the flag even though the constructor takes the flag first.
        w.writeString(label);
        w.writeBoolean(active);
        return w;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
