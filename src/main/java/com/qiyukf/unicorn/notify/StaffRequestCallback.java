/*
 * Applies the outcome of a staff-request event to one session's shared StaffRequestState. On
 * success the entry and its human-only flag are copied in. The not-processed and error paths clear
 * the entry and restore the constructor's flag. Each path then pushes the state through
 * SessionManager.updateStaffState.
 */
package com.qiyukf.unicorn.notify;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.qiyukf.unicorn.model.StaffRequestState;
import com.qiyukf.unicorn.session.SessionManager;

class StaffRequestCallback implements EventCallback {
    StaffRequestCallback(SessionManager sessionManager, StaffRequestState staffState, boolean humanOnly,
                         String sessionId) {
        this.owner = sessionManager;
        this.staffState = staffState;
        this.humanOnly = humanOnly;
        this.sessionId = sessionId;
    }

    final SessionManager owner;
    /**
     * The same state object is mutated in place by every outcome method.
     */
    final StaffRequestState staffState;
    final boolean humanOnly;
    final String sessionId;

    @Override
    public void onInterceptEvent() {
        // The two checks reduce to status != 1, so any status other than 1 (including 0) reverts.
        if (this.owner.getStatus(this.sessionId) == 0 || this.owner.getStatus(this.sessionId) != 1) {
            this.owner.listener.onRevertStatus(this.sessionId);
        }
    }

    @Override
    public void onNotPorcessEvent() {
        this.staffState.setRequestStaffEntry((RequestStaffEntry) null);
        this.staffState.setHumanOnly(this.humanOnly);
        SessionManager.updateStaffState(this.owner, this.staffState);
    }

    @Override
    public void onProcessEventSuccess(Object o) {
        // A payload of another type throws ClassCastException, and a null payload fails at
        // isHumanOnly.
        RequestStaffEntry requestStaffEntry = (RequestStaffEntry) o;
        // Here the flag comes from the entry rather than the constructor value.
        this.staffState.setHumanOnly(requestStaffEntry.isHumanOnly());
        this.staffState.setRequestStaffEntry(requestStaffEntry);
        SessionManager.updateStaffState(this.owner, this.staffState);
    }

    @Override
    public void onPorcessEventError() {
        this.staffState.setRequestStaffEntry((RequestStaffEntry) null);
        this.staffState.setHumanOnly(this.humanOnly);
        SessionManager.updateStaffState(this.owner, this.staffState);
    }
}
