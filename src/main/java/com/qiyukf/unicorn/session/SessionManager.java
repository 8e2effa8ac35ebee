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

    private final EvaluationManager evaluationManager = new EvaluationManager();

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
     * The state of the session the service opened under this id (status 1 while an agent serves
     * it); null when there is no such session.
     */
    public SessionState getSessionState(String sessionId) {
        SessionHelper session = SessionHelper.find(sessionId);
        return session == null ? null : session.getState();
    }

    /**
     * The session under this id once it has closed; null while it is open or when there is none.
     */
    public SessionHelper getClosedSession(String sessionId) {
        SessionHelper session = SessionHelper.find(sessionId);
        return session != null && session.isClosed() ? session : null;
    }

    public boolean isClosedSessionEvaluated(String sessionId) {
        return getClosedSession(sessionId) != null && SessionHelper.getEvaluateMessageId(sessionId) != null;
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }
}
