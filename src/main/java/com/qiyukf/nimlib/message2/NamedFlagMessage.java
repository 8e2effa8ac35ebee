/*
 * Service 3, command 3 request that sends a text string and an enabled flag, both also readable
 * through getters.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class NamedFlagMessage extends BaseRequest {

    private boolean enabled;
    private String text;

    public NamedFlagMessage(boolean enabled, String text) {
        super();
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        // Body order is text then flag, the reverse of the constructor's argument order.
        w.writeString(text);
        w.writeBoolean(enabled);
        return w;
    }

    public String getText() {
        return this.text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
