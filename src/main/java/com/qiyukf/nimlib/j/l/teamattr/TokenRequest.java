/*
 * Service 8, command 0x12 (18) request that writes a name, a value and an enabled flag.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class TokenRequest extends BaseRequest {

    private String name;
    private String value;
    private boolean enabled;

    public TokenRequest(String name, String value, boolean enabled) {
        super();
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        // name uses the long-string form while value uses the plain string form; this order and
        // mix of forms fix the body layout.
        w.writeLongString(name);
        w.writeString(value);
        w.writeBoolean(enabled);
        return w;
    }

    @Override
    public byte getCommandId() {
        return 0x12;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
