/*
 * Builds a body of two key-value blocks. The first identifies the session message. The second
 * carries a time, an account and two flags, plus, when needExtra is set, content, title and a
 * serialized map. encodeBody reads the identity fields from the SessionMessage when it runs, so
 * changes made to that object before encoding show up in the body. getSession, getTime and
 * getAccount return the stored values.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

import java.util.Map;

public class SessionMessageRequest extends BaseRequest {
    private final String account;
    private final String content;
    private final Map<String, Object> contentMap;
    private final boolean flag;
    private final boolean needExtra;
    private final SessionMessage session;
    private final long time;
    private final String title;

    public SessionMessageRequest(SessionMessage session, long time, String account, boolean needExtra, boolean flag, String content, String title, Map<String, Object> contentMap) {
        this.session = session;
        this.time = time;
        this.account = account;
        this.needExtra = needExtra;
        this.flag = flag;
        this.content = content;
        this.title = title;
        this.contentMap = contentMap;
    }

    public String getAccount() {

        return this.account;
    }

    public SessionMessage getSession() {

        return this.session;
    }

    public long getTime() {

        return this.time;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 3;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        // Key 0 always gets the numeric session type; a null session type from the message would
        // throw here.
        String sessionType = String.valueOf(this.session.getSessionType().getValue());
        if (sessionType != null) {
            s.put(0, sessionType);
        }

        String fromAccount = this.session.getFromAccount();
        if (fromAccount != null) {
            s.put(2, fromAccount);
        }

        // The to account comes from SessionUtil.getToAccount rather than from a getter on the
        // message, and it is left out when null.
        String toAccount = SessionUtil.getToAccount(this.session);
        if (toAccount != null) {
            s.put(1, toAccount);
        }

        s.put(7, this.session.getTime() + "");
        s.put(12, this.session.getServerId() + "");
        String uuid = this.session.getUuid();
        if (uuid != null) {
            s.put(11, uuid);
        }
        // The put order is 0, 2, 1, 7, 12, 11, but SparseArray writes in ascending key order: 0,
        // 1, 2, 7, 11, 12.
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
        // encodeKVs
        SparseArray<String> s2 = new SparseArray<>();
        SparseArray<byte[]> d2 = new SparseArray<>(1);
        // Keys 2, 5 and 6 are always present. Flags are encoded as "1" or "0", so needExtra true
        // and flag false give 5="1" and 6="0".
        s2.put(2, this.time + "");
        if (!(this.account == null || this.account == null)) {
            s2.put(4, this.account);
        }
        s2.put(5, (this.needExtra ? 1 : 0) + "");
        s2.put(6, (this.flag ? 1 : 0) + "");
        // Content, title and map are only looked at when needExtra is true. With needExtra false
        // they are never written, even if set, and the block has 3 or 4 entries.
        if (this.needExtra) {
            if (!(this.content == null || this.content == null)) {
                s2.put(7, this.content);
            }
            if (!(this.title == null || this.title == null)) {
                s2.put(8, this.title);
            }
            if (this.contentMap != null) {
                // SessionUtil.mapToString turns the map into a string, and key 9 is skipped when
                // that result is null.
                String contentMapStr = SessionUtil.mapToString(this.contentMap);
                if (contentMapStr != null) {
                    s2.put(9, contentMapStr);
                }
            }
        }
        packWriter.writeRaw(Packer.encodeVarint(s2.size()));
        for (int i2 = 0; i2 < s2.size(); i2++) {
            int key2 = s2.keyAt(i2);
            packWriter.writeRaw(Packer.encodeVarint(key2));
            int dki2 = d2.indexOfKey(key2);
            if (dki2 >= 0) {
                packWriter.writeBytes(d2.get(key2));
            } else {
                packWriter.writeString(s2.valueAt(i2));
            }
        }
        return packWriter;
    }
}
