package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.model.SessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK knows of the visitor's sessions, by session id: the open session, and the
 * information kept for each one.
 */
public class SessionManager {

    private final Map<String, SessionInfo> infos = new HashMap<>();

    private final Map<String, SessionState> states = new HashMap<>();

    /**
     * Null when nothing is kept for the session.
     */
    public SessionInfo getSessionInfo(String sessionId) {
        return infos.get(sessionId);
    }

    /**
     * The staff state of the session; null when nothing is kept for it.
     */
    public SessionState getSessionState(String sessionId) {
        return states.get(sessionId);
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
}
