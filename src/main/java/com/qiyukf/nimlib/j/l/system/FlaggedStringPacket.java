/*
 * Encodes an account string followed by a meta block holding a flag and an extra string. The
 * constructor turns a null extra into an empty string, so key 2 is always written, as an empty
 * string when no extra was given.
 */
package com.qiyukf.nimlib.j.l.system;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class FlaggedStringPacket extends BaseRequest {

    private String account;
    private boolean enabled;
    private String extra;

    public FlaggedStringPacket(String account, boolean enabled, String extra) {
        this.account = account;
        this.enabled = enabled;
        // Because extra is never null after this line, the meta count below is always 2: key 1
        // with "1" or "0", then key 2 with the extra text, which may be empty.
        this.extra = extra == null ? "" : extra;
    }

    @Override
    public byte getCommandId() {
        return 0x04;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        packer.writeString(account); //account
        //ext
        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        fields.put(1, "" + (enabled ? 1 : 0));
        if (extra != null) {
            fields.put(2, extra);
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
