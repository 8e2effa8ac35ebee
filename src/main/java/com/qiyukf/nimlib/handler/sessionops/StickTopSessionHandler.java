/*
 * Keeps the local stick-top session store and its sync time in step with server replies and
 * pushes, switching on the response command byte. Commands 12, 13 and 14 save, delete or update a
 * stick-top entry for a request this client sent and return the outcome through respondDefault.
 * Commands 112, 113 and 114 apply the same save, delete or update from a push and notify observers
 * through ObserverDispatcher instead of responding. Every successful branch passes a time to
 * updateSyncTime, which stores it only when it is newer than the saved one.
 */
package com.qiyukf.nimlib.handler.sessionops;

import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.util.TimeUtil;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.request.SessionNamePacket;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.session.SessionDetail;
import com.qiyukf.nimlib.protocol.session.SessionWithTime;
import com.qiyukf.nimlib.protocol.session.VersionNumber;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.session.StickTopSessionAdapter;

import java.util.ArrayList;

public class StickTopSessionHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 baseResponse) {
        // A failed response changes neither the store nor the sync time and answers the caller
        // with null.
        if (!baseResponse.isOk()) {
            respondDefault(baseResponse, null);
            return;
        }

        byte command = baseResponse.getCommand();
        switch (command) {
            case 12:
                SessionDetail sessionDetail = (SessionDetail) baseResponse;
                StickTopSessionAdapter stickTopSession = sessionDetail.getDetail();
                // saveStickTopSessions takes a list, so the single entry is wrapped in a
                // one-element list.
                ArrayList<StickTopSessionInfo> sessions = new ArrayList<>(1);
                sessions.add(stickTopSession);
                SessionUtil.saveStickTopSessions(sessions);
                // The saved entry's update time serves as the new sync point.
                updateSyncTime(stickTopSession.getUpdateTime());
                respondDefault(sessionDetail, stickTopSession);
                break;
            case 13:
                VersionNumber versionNumber = (VersionNumber) baseResponse;
                long version = versionNumber.getVersionNumber();
                // The reply carries only a version number, so the session to delete comes from the
                // original request's account, and the version becomes the sync time.
                SessionNamePacket request = (SessionNamePacket) RequestManager.getInstance().findRequest(versionNumber);
                SessionUtil.deleteStickTopSession(request.getAccount());
                updateSyncTime(version);
                respondDefault(versionNumber, null);
                break;
            case 14:
                SessionDetail sessionDetail2 = (SessionDetail) baseResponse;
                StickTopSessionAdapter session = sessionDetail2.getDetail();
                // The stored entry is addressed by session id and type and given the entry's ext
                // and update time.
                SessionUtil.updateStickTopSession(session.getSessionId(), session.getSessionType(), session.getExt(), session.getUpdateTime());
                updateSyncTime(session.getUpdateTime());
                respondDefault(sessionDetail2, session);
                break;
            case 112: {
                SessionDetail sessionDetail3 = (SessionDetail) baseResponse;
                StickTopSessionAdapter stickTopSession2 = sessionDetail3.getDetail();
                ArrayList<StickTopSessionInfo> sessions2 = new ArrayList<>(1);
                sessions2.add(stickTopSession2);
                SessionUtil.saveStickTopSessions(sessions2);
                updateSyncTime(stickTopSession2.getUpdateTime());
                // Observers receive the same entry that was just saved.
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeAddStickTopSession", stickTopSession2);
                break;
            }
            case 113: {
                SessionWithTime sessionWithTime = (SessionWithTime) baseResponse;
                // Here the push's own time, not the entry's update time, advances the sync time.
                long time = sessionWithTime.getTime();
                StickTopSessionAdapter stickTopSession3 = sessionWithTime.getDetail();
                SessionUtil.deleteStickTopSession(stickTopSession3.getSessionId());
                updateSyncTime(time);
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeRemoveStickTopSession", stickTopSession3);
                break;
            }
            case 114: {
                SessionDetail sessionDetail4 = (SessionDetail) baseResponse;
                StickTopSessionAdapter stickTopSession4 = sessionDetail4.getDetail();
                SessionUtil.updateStickTopSession(stickTopSession4.getSessionId(), stickTopSession4.getSessionType(), stickTopSession4.getExt(), stickTopSession4.getUpdateTime());
                updateSyncTime(stickTopSession4.getUpdateTime());
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeUpdateStickTopSession", stickTopSession4);
                break;
            }
        }
    }

    // Only moves the stored stick-top sync time forward.
    private void updateSyncTime(long time) {
        // Equal or older times are ignored, so a reply carrying 100 that arrives after 150 was
        // saved leaves 150 in place.
        if (time > TimeUtil.getStickTopSyncTime()) {
            TimeUtil.saveStickTopSyncTime(time);
        }
    }
}
