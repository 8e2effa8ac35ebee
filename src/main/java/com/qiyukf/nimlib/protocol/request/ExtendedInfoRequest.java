/*
 * Encodes an account and avatar lookup as command 11 on service 7, using a hand-built key/value
 * body rather than a ParamSet. encodeBody gathers only the non-null string fields under keys 1 and
 * 11. It then writes a varint entry count, followed by each varint key and its string. The time
 * value is not part of the encoded body and is only returned through getTime.
 */
package com.qiyukf.nimlib.protocol.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

public class ExtendedInfoRequest extends BaseRequest {
    private String account;
    private String avatar;
    private long time;

    public ExtendedInfoRequest(String account, String avatar, long time) {
        this.account = account;
        this.avatar = avatar;
        this.time = time;
    }

    @Override
    public PackWriter encodeBody() {
        SparseArray<Object> sparseArray = new SparseArray<>();
        SparseArray<byte[]> binary = new SparseArray<>(1);

        if (account != null) {
            sparseArray.put(1, account);
        }
        if (avatar != null) {
            sparseArray.put(11, avatar);
        }
        PackWriter out = new PackWriter();
        // The count is taken after the null checks, so with account set and avatar null it is 1
        // and only key 1 follows.
        out.writeRaw(Packer.encodeVarint(sparseArray.size()));
        int key;
        // SparseArray yields keys in ascending order, so key 1 is always written before key 11.
        for (int i = 0; i < sparseArray.size(); i++) {
            key = sparseArray.keyAt(i);
            out.writeRaw(Packer.encodeVarint(key));
            if (binary.indexOfKey(key) >= 0) {
                out.writeBytes(binary.get(key));
            } else {
                out.writeString((String) sparseArray.valueAt(i));
            }
        }
        return out;
    }

    public String getAccount() {
        return account;
    }

    public long getTime() {
        return time;
    }

    @Override
    public byte getCommandId() {
        return 11;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }
}
