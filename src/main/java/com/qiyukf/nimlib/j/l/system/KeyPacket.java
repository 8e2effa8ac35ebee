/*
 * Encodes an optional key string as a meta block under field key 1 of command 0x18. When the key
 * is null, the block is just the count 0 with no fields.
 */
package com.qiyukf.nimlib.j.l.system;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class KeyPacket extends BaseRequest {

    private String key;

    public KeyPacket(String key) {
        this.key = key;
    }

    @Override
    public byte getCommandId() {
        return 0x18;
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
        if (key != null) {
            fields.put(1, key);
        }
        packer.writeRaw(Packer.encodeVarint(fields.size())); //meta length
        for (int i = 0; i < fields.size(); i++) {
            // This local key is the field number and hides the string field of the same name.
            // Inside the loop the string is reached only through fields.valueAt.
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
