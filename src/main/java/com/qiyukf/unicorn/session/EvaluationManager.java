package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.account.attachment.evaluate.EvaluateAttachment;

/**
 * The visitor's evaluations of the sessions: the session the evaluation is opened for, and the
 * evaluation given for it.
 */
public class EvaluationManager {

    /**
     * Null until set. evaluate then finds no session and returns null.
     */
    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps score and remark as the evaluation of the session set last; null when the service
     * opened no session under that id.
     */
    public IMMessage evaluate(int score, String remark) {
        // This also finds a closed session, because the sessions map keeps closed ones.
        SessionHelper session = SessionHelper.find(sessionId);
        return session == null ? null : session.addEvaluation(new EvaluateAttachment(score, remark));
    }
}
