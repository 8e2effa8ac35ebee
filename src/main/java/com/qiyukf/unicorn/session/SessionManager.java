package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.model.SessionState;
import com.qiyukf.unicorn.model.StaffRequestState;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK knows of the visitor's sessions, by session id: the open session, and the
 * information kept for each one.
 */
public class SessionManager {

    /**
     * The chat screen's side of a staff request.
     */
    public interface StaffListener {
        /**
         * The request did not go through: the screen shows the session as before it.
         */
        void onRevertStatus(String sessionId);
    }

    /**
     * How long a request the service makes of the visitor (a choice to answer) stays open; the
     * service sends no other value.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 10 * 60 * 1000L;

    /**
     * Both maps are keyed by session id. Each session has one staff request, and the latest
     * replaces the earlier one.
     */
    private final Map<String, SessionInfo> infos = new HashMap<>();
    private final Map<String, StaffRequestState> staffRequests = new HashMap<>();

    public StaffListener listener;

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
        // A null id never matches, not even while the open session has no id.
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
        // Gives null for an open session and for an id the service never gave.
        return session != null && session.isClosed() ? session : null;
    }

    public boolean isClosedSessionEvaluated(String sessionId) {
        // An evaluation counts here only for a closed session.
        return getClosedSession(sessionId) != null && SessionHelper.getEvaluateMessageId(sessionId) != null;
    }

    /**
     * The service's number for the open session when its id is sessionId; 0 otherwise.
     */
    public long getSessionId(String sessionId) {
        String id = getSessionValue(sessionId);
        // Long.parseLong throws unless the id is a decimal number, e.g. "1024" gives 1024.
        return id == null ? 0 : Long.parseLong(id);
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }

    /**
     * 1 for a robot; 0 when no agent took the session yet.
     */
    public int getStaffType(String sessionId) {
        SessionState state = getSessionState(sessionId);
        // An id with no session reads as 0.
        return state == null ? 0 : state.staffType;
    }

    /**
     * 1 while the session is open with the service, else 0.
     */
    public int getStatus(String sessionId) {
        // Only the open session with this exact id gives 1. A closed or other session gives 0.
        return getSessionRecord(sessionId) != null ? 1 : 0;
    }

    public long getRequestTimeout() {
        // 600000 ms, from 10 min × 60 s × 1000 ms.
        return REQUEST_TIMEOUT_MILLIS;
    }

    /**
     * Keeps the request as the session's pending request for an agent, replacing an earlier one.
     */
    public void addStaffRequest(StaffRequestState request) {
        staffRequests.put(request.getSessionId(), request);
    }

    /**
     * The request once the host's handler of the request-staff event has answered.
     */
    public static void updateStaffState(SessionManager manager, StaffRequestState state) {
        // Goes through addStaffRequest, so it replaces the session's earlier request.
        manager.addStaffRequest(state);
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
        // Checked here because SessionHelper.sendMessage throws when no session is open.
        if (SessionHelper.getCurrent() != null) {
            SessionHelper.sendMessage(message);
        }
    }
}
