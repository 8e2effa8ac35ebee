/*
 * Encodes an optional token string as a meta block of command 0x19. The layout matches the session
 * packet: the count, then key 0 and the string.
 */
package com.qiyukf.nimlib.j.l.system;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class TokenPacket extends BaseRequest {

    private String token;

    public TokenPacket(String token) {
        this.token = token;
    }

    @Override
    public byte getCommandId() {
        return 0x19;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        // A null token leaves the block with count 0 and no key or value, so the body is a single
        // varint.
        if (token != null) {
            fields.put(0, token);
        }
        packer.writeRaw(Packer.encodeVarint(fields.size())); //meta length
        for (int i = 0; i < fields.size(); i++) {
            int key = fields.keyAt(i);
            packer.writeRaw(Packer.encodeVarint(key));
            int j = bFields.indexOfKey(key);
            if (j >= 0) {
                packer.writeBytes(bFields.get(key));
            } else {
                packer.writeString(fields.valueAt(i));
            }
        }
        return packer;
    }
}
