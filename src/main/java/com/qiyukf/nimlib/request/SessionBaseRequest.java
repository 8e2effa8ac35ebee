/*
 * Shared base for requests that address a conversation by session id, session type and account. It
 * fixes the service id and encodes a single key-value block, so subclasses only supply a command
 * id. Key 1 is the session key that SessionUtil.getSessionKey derives from type and id, and key 2
 * is the account. Either one is dropped when null, so the block has 0, 1 or 2 entries.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionUtil;

public abstract class SessionBaseRequest extends BaseRequest {
    /**
     * The fields are protected and final, so subclasses can read them, and encodeBody always works
     * from the values given at construction.
     */
    protected final String account;
    protected final String sessionId;
    protected final SessionTypeEnum sessionType;

    public SessionBaseRequest(String sessionId, SessionTypeEnum sessionType, String account) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.account = account;
    }

    @Override
    public byte getServiceId() {
        return (byte) 23;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        String session = SessionUtil.getSessionKey(this.sessionType, this.sessionId);
        if (session != null) {
            s.put(1, session);
        }
        if (!(this.account == null || this.account == null)) {
            s.put(2, this.account);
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
