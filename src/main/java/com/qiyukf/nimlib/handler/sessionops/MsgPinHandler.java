/*
 * Applies message-pin responses and pushed pin events to the local msg_pin store, switching on the
 * response command byte. Commands 15, 16, 17 and 21 answer a request this client sent: the request
 * is looked up via RequestManager to recover the message key, account or ext that the reply does
 * not carry, the local store is changed, and respondDefault returns a time or a sync result. The
 * paired commands 18/115, 19/116 and 20/117 apply an add, update or remove and then broadcast it
 * through ObserverDispatcher under a MsgServiceObserve event name, without calling respondDefault.
 */
package com.qiyukf.nimlib.handler.sessionops;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.request.MessageDeleteRequest;
import com.qiyukf.nimlib.request.MessageKeyPacket;
import com.qiyukf.nimlib.request.MessageKeyQueryPacket;
import com.qiyukf.nimlib.request.SessionLookupRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.session.CursorPosition;
import com.qiyukf.nimlib.protocol.session.LastModifiedTime;
import com.qiyukf.nimlib.protocol.session.MessageKeyDetail;
import com.qiyukf.nimlib.protocol.session.MessageKeyPair;
import com.qiyukf.nimlib.protocol.session.MessageKeyRecord;
import com.qiyukf.nimlib.protocol.session.RecentSessionList;
import com.qiyukf.nimlib.protocol.session.Timestamp;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.session.SessionEntry;
import com.qiyukf.nimlib.session.MsgPinSyncResult;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;

public class MsgPinHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 baseResponse) {
        if (!baseResponse.isOk()) {
            respondDefault(baseResponse, null);
            return;
        }

        byte command = baseResponse.getCommand();

        // Command values with no matching case fall through the switch and neither write nor
        // respond.
        switch (command) {
            case 21:
                RecentSessionList recentSessionList = (RecentSessionList) baseResponse;
                long time = recentSessionList.getTime();
                boolean muted = recentSessionList.isMuted();
                ArrayList<SessionEntry> sessions = recentSessionList.getSessions();

                SessionLookupRequest request = (SessionLookupRequest) RequestManager.getInstance().findRequest(recentSessionList);
                // With the muted flag set, the stored pins for the request's account are deleted
                // before the received list is saved, so pins missing from the list disappear;
                // without it nothing is stored and the list is only returned.
                if (muted) {
                    String sessionId = request.getAccount();
                    // An empty account skips the delete, but the list is still saved.
                    if (!TextUtils.isEmpty(sessionId)) {
                        String sql = String.format("DELETE FROM msg_pin WHERE session_id='%s'", CommonUtils.escapeSqlQuotes(sessionId));
                        DatabaseManager.getInstance().getDatabase().execSQL(sql);
                    }
                    SessionUtil.saveMsgPins(sessions);
                }
                MsgPinSyncResult bundle = new MsgPinSyncResult(time, muted, sessions);
                respondDefault(recentSessionList, bundle);
                break;
            case 15:
                Timestamp timestamp = (Timestamp) baseResponse;
                long time2 = timestamp.getTime();
                MessageDeleteRequest request2 = (MessageDeleteRequest) RequestManager.getInstance().findRequest(timestamp);
                // The reply carries only a time, so the new pin is assembled from the request's
                // message key and extra plus the current account, with that time passed for both
                // timestamp arguments.
                SessionEntry session = new SessionEntry(request2.getMessageKey(), new SessionRecord(SdkContext.getAccount(), request2.getExtra(), time2, time2));
                ArrayList<SessionEntry> sessions2 = new ArrayList<>(1);
                sessions2.add(session);
                SessionUtil.saveMsgPins(sessions2);
                respondDefault(timestamp, time2);
                break;
            case 16:
                CursorPosition cursorPosition = (CursorPosition) baseResponse;
                long time3 = cursorPosition.getPosition();
                MessageKeyQueryPacket request3 = (MessageKeyQueryPacket) RequestManager.getInstance().findRequest(cursorPosition);
                // The pin is addressed by the message uuid and a session id derived from the key
                // by getPinSessionId, and the reply's position value is passed as the time
                // argument.
                MessageKey messageKey = request3.toMessageKey();
                String extra = request3.getExtra();
                SessionUtil.updateMsgPin(messageKey.getUuid(), SessionUtil.getPinSessionId(messageKey), extra, time3);
                respondDefault(cursorPosition, time3);
                break;
            case 17:
                LastModifiedTime lastModifiedTime = (LastModifiedTime) baseResponse;
                MessageKeyPacket request4 = (MessageKeyPacket) RequestManager.getInstance().findRequest(lastModifiedTime);
                MessageKey messageKey2 = request4.toMessageKey();
                // Removal addresses the row by the same uuid and derived session id pair that
                // updates use, so both paths reach the same stored pin.
                SessionUtil.deleteMsgPin(messageKey2.getUuid(), SessionUtil.getPinSessionId(messageKey2));
                respondDefault(lastModifiedTime, lastModifiedTime.getTime());
                break;
            case 18:
            // Two command values share this branch and both are read as a MessageKeyPair.
            case 115:
                MessageKeyPair messageKeyPair = (MessageKeyPair) baseResponse;
                SessionEntry session2 = new SessionEntry(messageKeyPair.getMessageKey(), messageKeyPair.getSession());
                ArrayList<SessionEntry> sessions3 = new ArrayList<>(1);
                sessions3.add(session2);
                SessionUtil.saveMsgPins(sessions3);
                // Pushed additions are only broadcast to observers; no respondDefault call is
                // made.
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeAddMsgPin", session2);
                break;
            case 19:
            case 116:
                MessageKeyRecord messageKeyRecord = (MessageKeyRecord) baseResponse;
                SessionEntry session3 = new SessionEntry(messageKeyRecord.getMessageKey(), messageKeyRecord.getSession());
                MessageKey key = session3.getKey();
                SessionRecord pin = session3.getPinDetail();
                // A push missing its key or pin detail writes nothing but is still broadcast
                // below.
                if (key != null && pin != null) {
                    SessionUtil.updateMsgPin(key.getUuid(), SessionUtil.getPinSessionId(key), pin.getExt(), pin.getUpdateTime());
                }
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeUpdateMsgPin", session3);
                break;
            case 20:
            case 117:
                MessageKeyDetail messageKeyDetail = (MessageKeyDetail) baseResponse;
                SessionEntry session4 = new SessionEntry(messageKeyDetail.getMessageKey(), messageKeyDetail.getSession());
                MessageKey key2 = session4.getKey();
                // Without a key nothing is deleted, yet observers are still told of the removal.
                if (key2 != null) {
                    SessionUtil.deleteMsgPin(key2.getUuid(), SessionUtil.getPinSessionId(key2));
                }
                ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeRemoveMsgPin", session4);
                break;
        }
    }
}
