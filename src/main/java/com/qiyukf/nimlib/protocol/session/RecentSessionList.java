/*
 * Decodes a time value, a flag, and, when the flag is true, a varint-counted list of session rows.
 * Each row is a parameter set: tags 1 to 6 build a MessageKey and tags 7 to 10 build a
 * SessionRecord, and the two are joined into a SessionEntry. The results are read back through
 * getSessions, getTime and isMuted.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.session.SessionEntry;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

import java.util.ArrayList;

@Command(command = "21", service = 23)
public class RecentSessionList extends BaseResponse2 {

    private long time;
    private boolean unmute;
    private ArrayList<SessionEntry> sessionList;

    @Override
    public PackReader process(PackReader in) throws Exception {
        time = in.readLong();
        // isMuted returns this same flag as read, without negation, so a true value here means
        // entries follow.
        unmute = in.readBoolean();

        if (!unmute) {// no entries follow when the flag is false
            // An empty list is set here so that getSessions returns an empty list rather than null
            // in this case.
            sessionList = new ArrayList<SessionEntry>(0);
            return null;
        }

        int listSize = Packer.readVarint(in);
        sessionList = new ArrayList<SessionEntry>();
        for (int i = 0; i < listSize; i++) {
            ParamSet session = Packer.unmarshalParams(in);
            // Tag 1 holds the session type as an int, which typeOfValue maps to the enum.
            SessionTypeEnum type = SessionTypeEnum.typeOfValue(session.getInt(1));
            String id = session.getString(2);
            String from =session.getString(3);
            // This local time shadows the field, so the field keeps the value read before the
            // list.
            long time =session.getLong(4);
            long idClient =session.getLong(5);
            String fromDevice =session.getString(6);

            // Tags 7 to 10 hold the record's name, avatar, last time and unread count, in the
            // order the SessionRecord constructor takes them.
            String name = session.getString(7);
            String avatar = session.getString(8);
            long lastTime = session.getLong(9);
            long unReadCount = session.getLong(10);
            SessionEntry sessionEntry = new SessionEntry(new MessageKey(type,id,from,time,idClient,fromDevice),
                    new SessionRecord(name,avatar,lastTime,unReadCount));
            sessionList.add(sessionEntry);
        }
        return null;
    }

    public ArrayList<SessionEntry> getSessions() {
        return sessionList;
    }

    public long getTime() {
        return time;
    }

    public boolean isMuted() {
        return unmute;
    }

}
