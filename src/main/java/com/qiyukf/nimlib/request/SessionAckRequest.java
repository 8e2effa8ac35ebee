/*
 * Encodes an acknowledgement body as one key-value block holding a client type and up to three
 * string identifiers. The constructor sets the fields once and only encodeBody reads them.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class SessionAckRequest extends BaseRequest {
    private int clientType;
    private String fromAccount;
    private String toAccount;
    private String uuid;

    public SessionAckRequest(int clientType, String fromAccount, String toAccount, String uuid) {

        this.clientType = clientType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.uuid = uuid;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 8;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        // clientType is always written as a decimal string under key 2. Keys 3, 4 and 5 are
        // skipped when their value is null, so the block has 1 to 4 entries. The keys are already
        // ascending, so the write order matches the put order.
        s.put(2, this.clientType + "");
        if (this.fromAccount != null) {
            s.put(3, this.fromAccount);
        }

        if (this.toAccount != null) {
            s.put(4, this.toAccount);
        }

        if (this.uuid != null) {
            s.put(5, this.uuid);
        }
        packWriter.writeRaw(Packer.encodeVarint(s.size()));
        for (int i = 0; i < s.size(); i++) {
            int key = s.keyAt(i);
            packWriter.writeRaw(Packer.encodeVarint(key));
            int dki = d.indexOfKey(key);
            if (dki >= 0) {
                packWriter.writeBytes(d.get(key));
            } else {
                packWriter.writeString(s.valueAt(i));
            }
        }
        return packWriter;
    }
}
