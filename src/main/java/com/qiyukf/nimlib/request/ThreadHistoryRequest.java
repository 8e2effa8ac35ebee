/*
 * Builds a query for the messages in a thread. The constructor works out which message is the
 * thread root and fixes the time window. encodeBody writes the root's identity as a key-value
 * block, followed by a ParamSet with the window, the given message's serverId, the limit and the
 * direction. When the given message is itself a thread root its own fields are used; otherwise the
 * root is taken from its MsgThreadOption. reverse is only returned by isReverse and is not
 * encoded.
 */
package com.qiyukf.nimlib.request;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

public class ThreadHistoryRequest extends BaseRequest {
    private final long endTime;
    private final long serverId;
    private final long startTime;
    private final long threadServerId;
    private final String threadToAccount;
    private final long threadTime;
    private final String threadUuid;
    private final int limit;
    private final boolean newest;
    private final SessionTypeEnum sessionType;
    private final boolean reverse;
    private final String threadAccount;

    public ThreadHistoryRequest(SessionMessage session, long startTime, long endTime, int limit, QueryDirectionEnum direction, boolean reverse) {
        // On the non-thread branch getThreadOption() is dereferenced directly, so it must be
        // non-null there.
        if (session.isThread()) {
            this.threadAccount = session.getFromAccount();
            this.threadToAccount = SessionUtil.getToAccount(session);
            this.threadTime = session.getTime();
            this.threadServerId = session.getServerId();
            this.threadUuid = session.getUuid();
        } else {
            MsgThreadOption threadOption = session.getThreadOption();
            this.threadAccount = threadOption.getThreadMsgFromAccount();
            this.threadToAccount = threadOption.getThreadMsgToAccount();
            this.threadTime = threadOption.getThreadMsgTime();
            this.threadServerId = threadOption.getThreadMsgIdServer();
            this.threadUuid = threadOption.getThreadMsgIdClient();
        }
        this.sessionType = session.getSessionType();
        // serverId is the given message's own id, not the root's, even on the branch where
        // threadServerId comes from the option.
        this.serverId = session.getServerId();
        this.limit = limit;
        // One end of the window is always pinned to the message's time: QUERY_NEW replaces
        // startTime, and any other direction replaces endTime. For example, with message time
        // 5000, startTime 100 and endTime 9000, QUERY_NEW gives 5000 to 9000 and any other
        // direction gives 100 to 5000.
        boolean newest = direction == QueryDirectionEnum.QUERY_NEW;
        this.newest = newest;
        if (newest) {
            startTime = session.getTime();
        }
        this.startTime = startTime;
        if (!this.newest) {
            endTime = session.getTime();
        }
        this.endTime = endTime;
        this.reverse = reverse;
    }

    public boolean isReverse() {

        return this.reverse;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 1;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        // encodeKVs
        SparseArray<String> s = new SparseArray<>();
        SparseArray<byte[]> d = new SparseArray<>(1);
        // Session type, thread time and thread serverId are always written. A null account, to
        // account or uuid is left out. Output follows ascending key order: 0, 1, 2, 7, 11, 12.
        String sessionType = "" + this.sessionType.getValue();
        s.put(0, sessionType);
        if (this.threadAccount != null) {
            s.put(2, this.threadAccount);
        }

        String toAccount = this.threadToAccount;
        if (toAccount != null) {
            s.put(1, toAccount);
        }

        s.put(7, this.threadTime + "");
        s.put(12, this.threadServerId + "");
        String uuid = this.threadUuid;
        if (uuid != null) {
            s.put(11, uuid);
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
        // The ParamSet is marshalled into the same writer right after the key-value block, so it
        // follows the block in the body.
        ParamSet param = new ParamSet();
        param.putLong(1, this.startTime);
        long end;
        // Only a positive endTime is used as given; zero or a negative value falls through to the
        // else branch.
        if (this.endTime > 0) {
            end = this.endTime;
        } else {
            // no end time given: query up to one hour from now
            end = System.currentTimeMillis() + 3600000;
        }
        param.putLong(2, end);
        param.putLong(3, this.serverId);
        param.putInt(4, this.limit);
        // The direction goes out as 1 for QUERY_NEW and 0 for anything else.
        param.putInt(5, this.newest ? 1 : 0);
        param.marshal(packWriter);
        return packWriter;
    }
}
