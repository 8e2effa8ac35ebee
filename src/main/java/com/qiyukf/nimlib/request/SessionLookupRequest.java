/*
 * Encodes a lookup body as one block: the session key built from sessionType and account under key
 * 1, and time under key 2 as a decimal string. The session key is computed in encodeBody, not in
 * the constructor. getAccount returns the raw account, not the derived key.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionUtil;

public class SessionLookupRequest extends BaseRequest {
    private final String account;
    private final SessionTypeEnum sessionType;
    private final long time;

    public SessionLookupRequest(String account, SessionTypeEnum sessionType, long time) {
        this.account = account;
        this.sessionType = sessionType;
        this.time = time;
    }

    public String getAccount() {

        return this.account;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 21;
    }

    @Override
    public PackWriter encodeBody() {

        String sessionKey = SessionUtil.getSessionKey(this.sessionType, this.account);
        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        // A null session key leaves only the time entry, so the count is 1 instead of 2. For
        // example, a time of 1000 is written as the string "1000".
        if (sessionKey != null) {
            s.put(1, sessionKey);
        }

        s.put(2, this.time + "");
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
