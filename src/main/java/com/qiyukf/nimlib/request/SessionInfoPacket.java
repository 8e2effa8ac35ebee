/*
 * Sends a session's state as service 23, command 4 in two tagged string sets. The first is built
 * from the SessionMessage's type, accounts, time, server id and uuid; the second carries the
 * version, content and two flags, plus body, title and options when withExtras is set. All inputs
 * are fixed at construction, and getSession and getVersion hand back the session and version.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

import java.util.Map;

public class SessionInfoPacket extends BaseRequest {

    private final SessionMessage session;
    private final long version;
    private final String content;
    private final boolean withExtras;
    private final boolean flagged;
    private final String body;
    private final String title;
    private final Map<String, Object> options;

    public SessionInfoPacket(SessionMessage session, long version, String content, boolean withExtras, boolean flagged,
                             String body, String title, Map<String, Object> options) {
        this.session = session;
        this.version = version;
        this.content = content;
        this.withExtras = withExtras;
        this.flagged = flagged;
        this.body = body;
        this.title = title;
        this.options = options;
    }

    @Override
    public byte getServiceId() {
        return 23;
    }

    @Override
    public byte getCommandId() {
        return 4;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        {
            // SparseArray sorts its keys, so the entries go out as tags 0 type, 1 the value from
            // SessionUtil.getToAccount, 2 sender, 7 time, 11 uuid, 12 server id; session and its
            // type must be non-null because methods are called on them.
            SparseArray data = new SparseArray();
            SparseArray object = new SparseArray(1);

            String s0 = String.valueOf(session.getSessionType().getValue());
            if (s0 != null) {
                data.put(0, s0);
            }

            String s1 = session.getFromAccount();
            if (s1 != null) {
                data.put(2, s1);
            }

            // Tag 1 is the message key's receiver, as in MessageKeyListRequest.
            String s2 = SessionUtil.getToAccount(session);
            if (s2 != null) {
                data.put(1, s2);
            }

            String s3 = String.valueOf(session.getTime());
            if (s3 != null) {
                data.put(7, s3);
            }

            String s4 = String.valueOf(session.getServerId());
            if (s4 != null) {
                data.put(12, s4);
            }

            String s5 = session.getUuid();
            if (s5 != null) {
                data.put(11, s5);
            }

            // Each set is a varint entry count followed, per entry, by a varint tag and a string
            // value.
            attachment.writeRaw(Packer.encodeVarint(data.size()));
            for (int i = 0; i < data.size(); i ++) {
                int key = data.keyAt(i);
                attachment.writeRaw(Packer.encodeVarint(key));
                if (object.indexOfKey(key) >= 0) {
                    attachment.writeBytes((byte[]) object.get(key));
                } else {
                    attachment.writeString((String) data.valueAt(i));
                }
            }
        }
        {
            SparseArray data = new SparseArray();
            SparseArray object = new SparseArray(1);

            // version goes out as decimal text under tag 2, and the booleans under tags 5 and 6
            // become "1" or "0".
            String s0 = String.valueOf(version);
            if (s0 != null) {
                data.put(2, s0);
            }

            String s1 = content;
            if (s1 != null) {
                data.put(4, s1);
            }

            String s2 = String.valueOf(withExtras ? 1 : 0);
            if (s2 != null) {
                data.put(5, s2);
            }

            String s3 = String.valueOf(flagged ? 1 : 0);
            if (s3 != null) {
                data.put(6, s3);
            }

            // body, title and options are sent only when withExtras is true and are dropped
            // otherwise, even if set. Example: withExtras false and a null content gives a count
            // of 3 (tags 2, 5, 6); withExtras true with every field non-null gives 7.
            if (withExtras) {
                String s4 = body;
                if (s4 != null) {
                    data.put(7, s4);
                }

                String s5 = title;
                if (s5 != null) {
                    data.put(8, s5);
                }

                Map<String, Object> m0 = options;
                if (m0 != null) {
                    // The map is flattened into one string by SessionUtil.mapToString and stored
                    // under tag 9; a null map or a null result leaves tag 9 out.
                    String s6 = SessionUtil.mapToString(m0);
                    if (s6 != null) {
                        data.put(9, s6);
                    }
                }
            }

            attachment.writeRaw(Packer.encodeVarint(data.size()));
            for (int i = 0; i < data.size(); i ++) {
                int key = data.keyAt(i);
                attachment.writeRaw(Packer.encodeVarint(key));
                if (object.indexOfKey(key) >= 0) {
                    attachment.writeBytes((byte[]) object.get(key));
                } else {
                    attachment.writeString((String) data.valueAt(i));
                }
            }
        }

        return attachment;
    }

    public SessionMessage getSession() {
        return session;
    }

    public long getVersion() {
        return version;
    }
}
