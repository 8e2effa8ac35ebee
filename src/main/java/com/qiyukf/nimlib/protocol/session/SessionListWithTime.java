/*
 * Decodes a time value followed by a varint-counted list of parameter sets, each wrapped as a
 * Session. getSessions and getTime return the results.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.session.Session;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

import java.util.ArrayList;

@Command(command = "11", service = 23)
public class SessionListWithTime extends BaseResponse2 {

    private long lastTime;
    private ArrayList<Session> sessions;

    @Override
    public PackReader process(PackReader in) throws Exception {
        // A null reader gives an empty list and leaves lastTime at 0, so getSessions does not
        // return null once process has run.
        if (null == in) {
            sessions = new ArrayList<Session>(0);
            return null;
        }
        lastTime = in.readLong();
        // The count follows the time; a count of 3 reads three sets and adds three Session
        // objects.
        int listSize = Packer.readVarint(in);
        sessions = new ArrayList<Session>();
        for (int i = 0; i < listSize; i++) {
            ParamSet session = Packer.unmarshalParams(in);
            sessions.add(new Session(session));
        }
        return null;
    }

    public ArrayList<Session> getSessions() {
        return sessions;
    }

    public long getTime() {
        return lastTime;
    }

}
