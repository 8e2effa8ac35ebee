package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK knows of the visitor's sessions, by session id: the open session, and the
 * information kept for each one.
 */
public class SessionManager {

    private final Map<String, SessionInfo> infos = new HashMap<>();

    /**
     * Null when nothing is kept for the session.
     */
    public SessionInfo getSessionInfo(String sessionId) {
        return infos.get(sessionId);
    }

    /**
     * The open session when its id is sessionId, else null.
     */
    public SessionHelper getSessionRecord(String sessionId) {
        SessionHelper current = SessionHelper.getCurrent();
        return current != null && sessionId != null && sessionId.equals(current.getSessionId()) ? current : null;
    }

    /**
     * The service's id of the open session (null before the service answered).
     */
    public String getSessionValue(String sessionId) {
        SessionHelper record = getSessionRecord(sessionId);
        return record == null ? null : record.getSessionId();
    }

    /**
     * The service's id of the open session; null when none is open or before the service answered.
     */
    public static String getSessionId() {
        SessionHelper current = SessionHelper.getCurrent();
        return current == null ? null : current.getSessionId();
    }

    /**
     * Sends the message in the open session; with none open nothing is sent.
     */
    public static void sendMessage(IMMessage message) {
        SessionHelper current = SessionHelper.getCurrent();
        if (current != null) {
            current.sendMessage(message, false);
        }
    }
}
