/*
 * Builds the body at construction: a ParamSet with the index under tag 1, the device under tag 2
 * and the version under tag 3. encodeBody marshals that set into a new writer on each call.
 */
package com.qiyukf.nimlib.j.l.system;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class IdentityPacket extends BaseRequest {

    private ParamSet identity = new ParamSet();

    public IdentityPacket(int idx, String device, String version) {
        identity.putInt(1, idx);
        identity.putString(2, device);
        identity.putString(3, version);
    }

    @Override
    public byte getCommandId() {
        // 0x011 is hexadecimal and equals 17, the same as 0x11; the leading zero changes nothing.
        return 0x011;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        identity.marshal(packer);
        return packer;
    }
}
