/*
 * Turns server replies about "my session" records into RecentSessionImpl objects and sends them to
 * waiting callers or observers. List and single-session replies pass through respondDefault.
 * Update and delete replies complete their tracked Transaction with the response status. Update
 * notifications are broadcast under the "MsgServiceObserve/observeUpdateMySession" key. For every
 * record, msgType 0 keeps the content as plain text, and msgType 1 combines parseSessionKey and
 * parseRevokeMsg to turn the content into a RevokeMsgNotification.
 */
package com.qiyukf.nimlib.handler.response;

import android.text.TextUtils;
import android.util.Pair;

import com.qiyukf.nimlib.biz.RequestTracker;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.MySessionDeleteResponse;
import com.qiyukf.nimlib.biz.response.message.MySessionListResponse;
import com.qiyukf.nimlib.biz.response.message.MySessionResponse;
import com.qiyukf.nimlib.biz.response.message.MySessionUpdateNotify;
import com.qiyukf.nimlib.biz.response.message.MySessionUpdateResponse;
import com.qiyukf.nimlib.invoke.ObserverDispatcher;
import com.qiyukf.nimlib.invoke.ObserverNotifier;
import com.qiyukf.nimlib.invoke.Transaction;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.RecentSessionImpl;
import com.qiyukf.nimlib.session.RecentSessionResult;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.RevokeType;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RecentSession;
import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RevokeMsgHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        // A failed response is passed on with a null result, so the type-specific parsing below
        // never runs on error replies.
        if (!response.isOk()) {
            respondDefault(response, null);
            return;
        }
        if (response instanceof MySessionListResponse) {
            MySessionListResponse resp = (MySessionListResponse) response;
            // "1".equals is false for a null or any other value, so the flag is true only for the
            // exact string "1".
            boolean hasMoreMsg = "1".equals(resp.getInfo().getString(5));
            List<ParamSet> sessions = resp.getSessions();
            // The list is sized from the session count because each session ParamSet yields
            // exactly one RecentSession.
            ArrayList<RecentSession> recentSessions = new ArrayList<>(sessions.size());
            for (ParamSet session : sessions) {
                String sessionKey = session.getString(1);
                // Long.parseLong throws NumberFormatException on a missing or non-numeric field,
                // and that aborts the whole list.
                long time = Long.parseLong(session.getString(2));
                String fromAccount = session.getString(3);
                int msgType = session.getInt(5);
                // These defaults stand for any msgType other than 0 or 1: empty text content and
                // no revoke notification.
                String revokeContent = "";
                RevokeMsgNotification revokeMsg = null;
                if (msgType == 0) {
                    revokeContent = session.getString(4);
                } else if (msgType == 1) {
                    Pair<SessionTypeEnum, String> pair = parseSessionKey(sessionKey);
                    revokeMsg = parseRevokeMsg(pair, session.getString(4));
                }
                recentSessions.add(new RecentSessionImpl(
                        sessionKey,
                        time,
                        fromAccount,
                        revokeContent,
                        msgType,
                        revokeMsg
                ));
            }
            RecentSessionResult result = new RecentSessionResult(hasMoreMsg, recentSessions);
            // The hasMore flag and the converted sessions go back to the caller as a single
            // RecentSessionResult.
            respondDefault(resp, result);
        } else if (response instanceof MySessionResponse) {
            MySessionResponse resp = (MySessionResponse) response;
            String sessionKey = resp.getSessionKey();
            long time = resp.getTime();
            String fromAccount = resp.getFromAccount();
            int msgType = resp.getMsgType();
            String revokeContent = "";
            RevokeMsgNotification revokeMsg = null;
            if (msgType == 0) {
                revokeContent = resp.getContent();
            } else if (msgType == 1) {
                Pair<SessionTypeEnum, String> pair = parseSessionKey(sessionKey);
                revokeMsg = parseRevokeMsg(pair, resp.getContent());
            }
            RecentSessionImpl recentSession = new RecentSessionImpl(
                    sessionKey,
                    time,
                    fromAccount,
                    revokeContent,
                    msgType,
                    revokeMsg
            );
            respondDefault(resp, recentSession);
        } else if (response instanceof MySessionUpdateResponse) {
            // The originating request is looked up from this response, and its Transaction is
            // completed with the server status as the result. Delete replies below are handled the
            // same way.
            MySessionUpdateResponse resp = (MySessionUpdateResponse) response;
            ((Transaction) RequestTracker.getInstance().findRequest(resp).getTransaction())
                    .setResult(resp.getStatus()).complete();
        } else if (response instanceof MySessionDeleteResponse) {
            MySessionDeleteResponse resp = (MySessionDeleteResponse) response;
            ((Transaction) RequestTracker.getInstance().findRequest(resp).getTransaction())
                    .setResult(resp.getStatus()).complete();
        } else if (response instanceof MySessionUpdateNotify) {
            MySessionUpdateNotify resp = (MySessionUpdateNotify) response;
            String sessionKey = resp.getSessionKey();
            long time = resp.getTime();
            String fromAccount = resp.getFromAccount();
            int msgType = resp.getMsgType();
            String revokeContent = "";
            RevokeMsgNotification revokeMsg = null;
            if (msgType == 0) {
                revokeContent = resp.getContent();
            } else if (msgType == 1) {
                Pair<SessionTypeEnum, String> pair = parseSessionKey(sessionKey);
                revokeMsg = parseRevokeMsg(pair, resp.getContent());
            }
            RecentSessionImpl recentSession = new RecentSessionImpl(
                    sessionKey,
                    time,
                    fromAccount,
                    revokeContent,
                    msgType,
                    revokeMsg
            );
            String observerTag = ObserverNotifier.TAG;
            // Unlike the other branches, a notify has no pending request, so the session is pushed
            // to registered observers instead of a transaction.
            ObserverDispatcher.notifyObservers(MsgServiceObserve.class.getSimpleName() + "/observeUpdateMySession", recentSession);
        }
    }

    /**
     * Returns null when msg is not valid JSON. Otherwise it uses the locally stored message whose
     * uuid is field "10". When that id is empty or no match exists, it builds an empty message for
     * the session from JSON fields 3, 4, 9, 11 and 14. The operator account ("16"), operator id
     * ("8") and revoke type ("1") are then added. The remaining constructor arguments are fixed to
     * "" and 0.
     */
    private RevokeMsgNotification parseRevokeMsg(Pair<SessionTypeEnum, String> sessionPair, String msg) {
        JSONObject obj;
        try {
            obj = new JSONObject(msg);
        } catch (JSONException e) {
            return null;
        }
        String clientMsgId = obj.optString(String.valueOf(10));
        SessionMessage notificationMsg;
        // The assignment inside the condition runs only when clientMsgId is non-empty, so
        // notificationMsg always comes either from the database or from the branch below.
        if (TextUtils.isEmpty(clientMsgId) || ((notificationMsg = (SessionMessage) SessionUtil.queryMessageByUuid(clientMsgId)) == null)) {
            long msgTime = obj.optLong(String.valueOf(14));
            notificationMsg = (SessionMessage) MessageBuilder.createEmptyMessage(sessionPair.second,
                    sessionPair.first, msgTime);
            notificationMsg.setFromAccount(obj.optString(String.valueOf(3)));
            notificationMsg.setContent(obj.optString(String.valueOf(4)));
            notificationMsg.setAttachStr(obj.optString(String.valueOf(9)));
            notificationMsg.setUuid(clientMsgId);
            notificationMsg.setServerId(obj.optLong(String.valueOf(11)));
        }

        String opAccount = obj.optString(String.valueOf(16));
        String opId = obj.optString(String.valueOf(8));
        int revokeType = obj.optInt(String.valueOf(1));
        RevokeType typeOfValue = RevokeType.typeOfValue(revokeType);
        // optString and optInt return ""/0 for absent keys, so a sparse JSON object still produces
        // a notification rather than failing.
        return new RevokeMsgNotification(notificationMsg, "", opAccount, opId, 0, typeOfValue, "");
    }

    /**
     * Splits the key on '|' and maps the first part to a session type. For example, "team|12345"
     * gives (Team, "12345"), "abc|x" gives (null, "x"), and "p2p" or an empty key gives (null,
     * ""). Any parts after the second are dropped.
     */
    public Pair<SessionTypeEnum, String> parseSessionKey(String sessionKey) {
        final String superTeamPrefix = "superTeam";
        final String teamPrefix = "team";
        final String p2pPrefix = "p2p";

        if (TextUtils.isEmpty(sessionKey)) {
            return new Pair<>(null, "");
        }

        // sepreator = \\|
        String[] split = sessionKey.split("\\|");
        // A key without a separator cannot supply an id, so it gets the same (null, "") result as
        // an empty key.
        if (split.length < 2) {
            return new Pair<>(null, "");
        }

        SessionTypeEnum second;
        switch (split[0]) {
            case superTeamPrefix:
                second = SessionTypeEnum.SUPER_TEAM;
                break;
            case teamPrefix:
                second = SessionTypeEnum.Team;
                break;
            case p2pPrefix:
                second = SessionTypeEnum.P2P;
                break;
            default:
                second = null;
                break;
        }
        return new Pair<>(second, split[1]);
    }
}
