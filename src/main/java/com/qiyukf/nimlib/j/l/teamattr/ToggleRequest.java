/*
 * Service 8 request whose body comes from an attached ParamSet and whose command depends on the
 * enabled flag.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class ToggleRequest extends BaseRequest {

    private ParamSet handler;
    private boolean enabled;

    public ToggleRequest(boolean enabled) {
        super();
        this.enabled = enabled;
    }

    public void setHandler(ParamSet packet) {
        this.handler = packet;
    }

    @Override
    public byte getCommandId() {
        // enabled true gives 0x13 (19), false gives 0x14 (20); the flag itself is never written to
        // the body.
        return (byte) (enabled ? 0x13 : 0X14);
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter w = new PackWriter();
        // handler must be set through setHandler before encoding, or this throws a
        // NullPointerException.
        handler.marshal(w);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
