/*
 * Processes three kinds of read-receipt responses and records them in SQLite tables and in
 * ReceiptStore. A ReceiptResponse confirms a receipt this client sent, so it goes to
 * send_receipt_record and is answered directly. SessionReceiptResponse and ReceiptListResponse
 * carry receipts to apply, and go through dispatchReceipts, which writes message_receipt in
 * batches, updates ReceiptStore and then notifies MsgServiceObserve listeners. Failed responses of
 * any type are answered with null before any type check.
 */
package com.qiyukf.nimlib.handler.response;

import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.util.TimeUtil;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.protocol.request.ExtendedInfoRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.ReceiptListResponse;
import com.qiyukf.nimlib.biz.response.message.ReceiptResponse;
import com.qiyukf.nimlib.biz.response.message.SessionReceiptResponse;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.ipc.ObserverRegistry;
import com.qiyukf.nimlib.session.SessionReceipt;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.session.receipt.ReceiptStore;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.MessageReceipt;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiptHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (!response.isOk()) {
            respondDefault(response, null);
            return;
        }
        if (response instanceof ReceiptResponse) {
            // The original request supplies the account and the sent time. The stored time is the
            // smaller of that and the server's time; for example, sent 1000 and server 900 gives
            // 900.
            ExtendedInfoRequest request = (ExtendedInfoRequest) RequestManager.getInstance().findRequest(response);
            ReceiptResponse resp = (ReceiptResponse) response;
            MessageReceipt receipt = new MessageReceipt(request.getAccount(),
                    Math.min(request.getTime(), resp.getTime()));
            // 保存db
            String sessionId = CommonUtils.escapeSqlQuotes(receipt.getSessionId());
            long time = receipt.getTime();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO send_receipt_record (session_id,time) values ('");
            sb.append(sessionId);
            sb.append("','");
            sb.append(time);
            sb.append("')");
            DatabaseManager.getInstance().getDatabase().execSQL(sb.toString());
            ReceiptStore.INSTANCE.saveReceipt(receipt);
            respondDefault(response, null);
        } else if (response instanceof SessionReceiptResponse) {
            SessionReceiptResponse resp = (SessionReceiptResponse) response;
            String sessionId = resp.getSessionId();
            String sessionKey = resp.getSessionKey();
            long maxTime = resp.getTime();
            long time = SessionUtil.getLastTime(sessionKey);
            // When no last time is known for the session key (zero or negative), the read time
            // falls back to the server's max time. For example, getLastTime returns 0 and maxTime
            // is 700, so both fields become 700.
            time = time <= 0 ? maxTime : time;
            SessionReceipt receipt = new SessionReceipt(sessionId, time, maxTime);
            List<SessionReceipt> receipts = new ArrayList<>(1);
            receipts.add(receipt);
            dispatchReceipts(receipts);
        } else if (response instanceof ReceiptListResponse) {
            ReceiptListResponse resp = (ReceiptListResponse) response;
            List<SessionReceipt> receipts = resp.getReceipts();
            List<SessionReceipt> validReceipts = new ArrayList<>(receipts.size());
            List<String> sessions = new ArrayList<>(receipts.size());
            for (SessionReceipt receipt : receipts) {
                sessions.add(receipt.sessionId);
            }
            // Local receipts for all incoming session ids are fetched in one call rather than one
            // per receipt.
            Map<String, SessionReceipt> localReceipts = SessionUtil.getReceiptsByIds(sessions);
            // 按照"收到的回执时间-消息数据库中已有的回执时间＞0"筛选有效回执
            for (SessionReceipt receipt : receipts) {
                // A receipt is kept when the session has no local receipt or its maxTime is newer.
                // With a local value of 500, an incoming 600 is kept and an incoming 500 is
                // dropped.
                if (!localReceipts.containsKey(receipt.sessionId)
                        || receipt.maxTime > localReceipts.get(receipt.sessionId).maxTime) {
                    // 将收到的回执时间赋值为自己的已读时间
                    receipt.time = receipt.maxTime;
                    validReceipts.add(receipt);
                }
            }
            dispatchReceipts(validReceipts);
            // The timestamp is saved even when every receipt was filtered out.
            TimeUtil.saveTime(resp.getTimestamp());
        }
    }

    /**
     * Writes receipts to message_receipt as INSERT OR REPLACE over SELECT rows joined with UNION,
     * saves them to ReceiptStore and notifies observers with each session id and read time. An
     * empty list does nothing, not even the observer call.
     */
    private void dispatchReceipts(List<SessionReceipt> receipts) {
        if (receipts.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < receipts.size(); i++) {
            SessionReceipt receipt = receipts.get(i);
            if (sb.length() == 0) {
                sb.append(" select '");
            } else {
                sb.append(" union select '");
            }
            sb.append(CommonUtils.escapeSqlQuotes(receipt.sessionId));
            sb.append("','");
            sb.append(receipt.time);
            sb.append("','");
            sb.append(receipt.maxTime);
            sb.append("'");
            // Once the pending SELECT text exceeds 10000 characters it is executed and the builder
            // restarts, so each statement stays bounded and later rows go into a new statement.
            if (sb.length() > 10000) {
                StringBuilder total = new StringBuilder();
                total.append("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)");
                total.append(sb);
                DatabaseManager.getInstance().getDatabase().execSQL(total.toString());
                sb = new StringBuilder();
            }
        }
        // Flushes the last partial batch, which is empty only when the final row triggered a
        // flush.
        if (sb.length() > 0) {
            StringBuilder total = new StringBuilder();
            total.append("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)");
            total.append(sb);
            DatabaseManager.getInstance().getDatabase().execSQL(total.toString());
        }

        ReceiptStore.INSTANCE.saveReceipts(receipts);

        List<MessageReceipt> exposedReceipts;
        if (receipts.isEmpty()) {
            exposedReceipts = null;
        } else {
            exposedReceipts = new ArrayList<>(receipts.size());
            for (SessionReceipt receipt : receipts) {
                // Observers receive the read time, not maxTime.
                exposedReceipts.add(new MessageReceipt(receipt.sessionId, receipt.time));
            }
        }
        String tag = ObserverRegistry.TAG;
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/" + "observeMessageReceipt",
                exposedReceipts);
    }
}
