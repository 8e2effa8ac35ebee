/*
 * Service 3, command 2 request carrying one boolean.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class FlagMessage extends BaseRequest {

    private boolean enabled;

    public FlagMessage(boolean enabled) {
        this.enabled = enabled;
    }

    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        w.writeBoolean(enabled);
        // A constant int 0 always follows the flag, so the body is a boolean then a zero int.
        w.writeInt(0);

        return w;
    }

    public byte getCommandId() {
        return 2;
    }

    public byte getServiceId() {
        return 3;
    }
}
