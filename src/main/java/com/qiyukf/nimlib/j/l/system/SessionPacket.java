/*
 * Encodes an optional session string as a meta block of command 0x16. A null session gives only
 * the count 0.
 */
package com.qiyukf.nimlib.j.l.system;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class SessionPacket extends BaseRequest {

    private String session;

    public SessionPacket(String session) {
        this.session = session;
    }

    @Override
    public byte getCommandId() {
        return 0x16;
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
        //ext
        if (session != null) {
            // The session goes under key 0, not key 1 as in most other meta blocks. With the
            // session "abc" the body is varint 1, varint 0, then the string.
            fields.put(0, session);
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
