/*
 * Encodes an account name followed by a one-field meta block holding an on/off flag. The getters
 * return the constructor values, so whoever handles the response can see what was requested.
 */
package com.qiyukf.nimlib.j.l.login;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class AccountFlagPacket extends BaseRequest {

    private String account;
    private boolean enabled;

    public AccountFlagPacket(String account, boolean enabled) {
        this.account = account;
        this.enabled = enabled;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 0x02;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();
        // The account string comes before the meta block, so the receiver reads it ahead of the
        // field count.
        packer.writeString(account); //account
        //ext
        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);
        // The flag is sent as text: enabled gives "1" and disabled gives "0", always under key 1.
        // The count written next is therefore always 1.
        fields.put(1, "" + (enabled ? 1 : 0));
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

    public String getAccount() {
        return account;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
