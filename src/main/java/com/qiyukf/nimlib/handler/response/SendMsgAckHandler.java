/*
 * Handles acknowledgements for sent messages and applies the server's verdict to the locally
 * stored message. On success it takes the server id, server time and extensions and syncs the
 * clock. It finds the originating request either through RequestManager or, when a second timeout
 * is configured, through pendingAcks. The stored message is then updated in message status, the
 * recent-session row, the callback extension and the blacklist flag. Finally it notifies
 * observers, forwards any team unread count as a receipt, records statistics and replies to the
 * transaction with the status code.
 */
package com.qiyukf.nimlib.handler.response;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.util.TimeUtil;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.invoke.ObserverNotifier;
import com.qiyukf.nimlib.transaction.Transaction;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.monitor.event.EventReporter;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.SendingMessageCache;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.stat.MessageStatistics;
import com.qiyukf.nimlib.team.TeamReceiptManager;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SendMsgAckHandler extends ResponseNotifier {

    /**
     * Maps request serial ids to their requests so that a later ack can still be matched. Entries
     * are added only when a second timeout is set, and a scheduled task removes each one after
     * that many milliseconds. The map is concurrent because that removal runs on a scheduler
     * thread.
     */
    private Map<Short, BaseRequest> pendingAcks = new ConcurrentHashMap<>();

    public SendMsgAckHandler() {
        // Makes sure the constructing thread has a Looper by preparing one when none exists. If it
        // is still missing afterwards, the handler reports an event and logs instead of failing.
        Looper looper = Looper.myLooper();

        if (looper == null) {
            Looper.prepare();
            looper = Looper.myLooper();
        }
        if (looper != null) {
            new Handler(looper);
        } else {
            EventReporter.getInstance().report();
            LogFacade.uiInfo("myLooper stays null after prepare");
        }
    }

    @Override
    public void handle(BaseResponse2 response) {
        ParamSet respParams = ((DefaultBase) response).getParams();
        // These defaults stay in place on failure, and they are still written into the message
        // below. For example, a failed ack sets serverId to 0.
        long serverTime = 0L;
        long serverId = 0L;
        String callbackExt = null;
        String apnsExt = null;
        if (response.isOk()) {
            serverId = respParams.getLong(12);
            serverTime = respParams.getLong(7);
            callbackExt = respParams.getString(40);
            apnsExt = respParams.getString(45);
            TimeUtil.syncServerTime(serverTime);
        }

        final MsgStatusEnum msgStatus = response.isOk() ? MsgStatusEnum.success : MsgStatusEnum.fail;
        final int msgStatusValue = msgStatus.getValue();

        // A timeout of 0 covers both a missing config and an unset value, and it turns off
        // pendingAcks tracking.
        long secondTimeout = 0L;
        SecondTimeoutConfig secondTimeoutConfig = SdkContext.getOptions().secondTimeoutForSendMessage;
        if (secondTimeoutConfig != null) {
            secondTimeout = secondTimeoutConfig.sendMessageSecondTimeout;
        }
        BaseRequest request = RequestManager.getInstance().findRequest(response);
        final short seq = response.getRequest().getSerialId();
        if (request != null && secondTimeout > 0) {
            pendingAcks.put(seq, request);
            // Each ack gets its own single-thread scheduler. shutdown() right after schedule()
            // still lets the already-scheduled delayed removal run, because delayed tasks are kept
            // after shutdown by default, and the thread ends once it finishes.
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    removePending(seq);
                }
            }, secondTimeout, TimeUnit.MILLISECONDS);
            scheduler.shutdown();
        }

        Transaction pendingObserver = null;
        SessionMessage message = null;
        // Falls back to pendingAcks by serial id when the request is no longer known to
        // RequestManager or its transaction is not a Transaction.
        if (request != null && request.getTransaction() instanceof Transaction) {
            pendingObserver = (Transaction) request.getTransaction();
            // The first transaction argument is the SessionMessage being sent.
            message = (SessionMessage) pendingObserver.getArgs()[0];
        } else {
            BaseRequest baseRequest = pendingAcks.get(seq);
            if (baseRequest != null) {
                pendingObserver = (Transaction) baseRequest.getTransaction();
                message = (SessionMessage) pendingObserver.getArgs()[0];
            }
        }

        if (message != null) {
            String sessionId = message.getSessionId();
            String messageUuid = message.getUuid();
            SessionTypeEnum sessionType = message.getSessionType();

            if (msgStatus != MsgStatusEnum.fail) {
                SessionUtil.updateMessageStatus(message.getLocalId(), msgStatusValue, serverTime, serverId);

                SessionMessage lastMsg = SessionUtil.queryLastMessage(sessionId, sessionType.getValue());
                // The recent-session row is updated by direct SQL keyed on messageId when there is
                // no last message, the uuid is empty, or this message is not the session's last
                // one. Otherwise updateRecentStatus updates it.
                if (lastMsg == null
                        || TextUtils.isEmpty(messageUuid)
                        || !messageUuid.equals(lastMsg.getUuid())) {
                    // update in db
                    String msgUuid = String.valueOf(message.getUuid()).replace("'", "''");
                    final String sql;
                    // A non-positive server time leaves the stored time unchanged and updates only
                    // the status.
                    if (serverTime <= 0) {
                        sql = String.format("UPDATE lstmsg set msgstatus='%s' where messageId='%s'", msgStatusValue, msgUuid);
                    } else {
                        sql = String.format("UPDATE lstmsg set msgstatus='%s',time='%s' where messageId='%s'", msgStatusValue, serverTime, msgUuid);
                    }
                    DatabaseManager.getInstance().getDatabase().execSQL(sql);
                } else {
                    SessionUtil.updateRecentStatus(message, MsgStatusEnum.statusOfValue(msgStatusValue), serverTime);
                }

                // 单引号需转义，否则扩展字段会破坏 SQL 语句
                final String cbExt = "UPDATE msghistory set callbackext='" + String.valueOf(callbackExt).replace("'", "''")
                        + "' where messageid='" + message.getLocalId() + "'";
                // When the response carries no callback extension, String.valueOf stores the
                // literal text "null" rather than an empty value.
                DatabaseManager.getInstance().getDatabase().execSQL(cbExt);


                // A successful send clears a blacklist flag left by an earlier rejection, both in
                // the database and on the in-memory message.
                if (response.isOk() && message.isInBlackList()) {
                    SessionUtil.updateInBlackList(message.getLocalId(), false);
                    message.setInBlackList(false);
                }
            } else if (response.getStatus() == 7101) {
                SessionUtil.updateInBlackList(message.getLocalId(), true);
                message.setInBlackList(true);
            }

            // The lines from here on run for both success and failure, so observers always see the
            // final status.
            message.setStatus(msgStatus);
            if (serverTime > 0) {
                message.setTime(serverTime);
            }

            message.setServerId(serverId);
            message.setCallbackExtension(callbackExt);
            message.setApnsExtension(apnsExt);

            ObserverNotifier.notifyMsgStatus(message);
            SendingMessageCache.getInstance().remove(message.getUuid());

            // When the ack carries field 112 with a non-negative count, it becomes a single team
            // receipt. Its third argument is fixed at 0 and the fourth is the unread count. The
            // receipt goes to TeamReceiptManager and to observers.
            if (response.isOk() && respParams != null && respParams.containsKey(112)) {
                int unRead = respParams.getInt(112);
                if (unRead >= 0) {
                    TeamMsgAckInfo ackInfo = new TeamMsgAckInfo(
                            message.getSessionId(),
                            message.getUuid(),
                            0,
                            unRead
                    );
                    TeamMessageReceipt receipt = new TeamMessageReceipt(ackInfo);
                    List<TeamMessageReceipt> receipts = new ArrayList<>(1);
                    receipts.add(receipt);
                    TeamReceiptManager.getInstance().onReceipts(receipts);
                    ObserverNotifier.notifyTeamReceipts(receipts);
                }
            }
        }

        short status = response.getStatus();

        // Statistics are recorded even when no message was found, in which case null is passed.
        MessageStatistics.getInstance()
                .onSendResult(message, status);

        if (pendingObserver != null) {
            if (status == 200) {
                LogFacade.uiInfo("send message ack: [" + message.getSessionType() + " " + message.getSessionId() + " " + message.getUuid() + " " + message.getCallbackExtension() + "]");
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("send message failed: ");
                builder.append("[");
                builder.append("response code = ");
                builder.append(status);
                builder.append("] ");
                builder.append("[");
                builder.append(message.getSessionType());
                builder.append(" ");
                builder.append(message.getSessionId());
                builder.append(" ");
                builder.append(message.getUuid());
                builder.append(" ");
                builder.append(message.getCallbackExtension());
                builder.append("]");
                LogFacade.uiInfo(builder.toString());
            }
            // The caller waiting on the send gets the raw server status as its result code.
            pendingObserver.setResultCode(status).reply();
        }
    }

    /**
     * Runs on the scheduler thread once the second timeout has elapsed. Removing a serial id that
     * is already gone does nothing.
     */
    private void removePending(short reqId) {
        pendingAcks.remove(reqId);
    }
}
