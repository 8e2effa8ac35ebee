/*
 * Stores an incoming message delivered by the server, or reconciles it when it turns out to be
 * this account's own already-stored message. Command 101 responses have param 0 set to 2 before
 * conversion. If the sender is the current account and the uuid already exists locally, only the
 * status and blacklist flag are updated, observers are told when something changed, and processing
 * stops. Otherwise the message is processed, saved, and may update recent sessions. When user info
 * is enabled, a newer sender profile is then fetched.
 */
package com.qiyukf.nimlib.handler.response;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;
import com.qiyukf.nimlib.friend.FriendDb;
import com.qiyukf.nimlib.invoke.ObserverNotifier;
import com.qiyukf.nimlib.transaction.Transaction;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.IncomingMessageHelper;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class SessionStatusHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        DefaultBase resp = (DefaultBase) response;
        if (resp.getRequest().getCommand() == 101) {
            ParamSet params = resp.getParams();
            params.putInt(0, 2);
        }

        ParamSet data = resp.getParams();
        // Objects.equals also counts the message as the user's own when both the sender field and
        // the current account are null.
        boolean fromSelf = Objects.equals(data.getString(2), SdkContext.getAccount());
        SessionMessage msg = (SessionMessage) SessionUtil.toIMMessage(
                data,
                false,
                !fromSelf
        );
        if (msg != null) {
            String uuid = msg.getUuid();
            if (fromSelf) {
                SessionMessage message = (SessionMessage) SessionUtil.queryMessageByUuid(uuid);
                if (message != null) {
                    SessionUtil.updateMessageStatus(message.getLocalId(), MsgStatusEnum.success.getValue(), msg.getTime(), msg.getServerId());
                    SessionUtil.updateInBlackList(message.getLocalId(), msg.isInBlackList());
                    // This compares the stored copy as it was before the update above, so
                    // observers are notified only when its status was not yet success or its
                    // blacklist flag differs.
                    if (message.getStatus() == MsgStatusEnum.success && message.isInBlackList() == msg.isInBlackList()) {
                        //不需要观察者通知
                    } else {
                        ObserverNotifier.notifyMsgStatus(msg);
                    }
                    return;
                }
            }

            IncomingMessageHelper.process(msg);

            ArrayList<SessionMessage> messages = new ArrayList<>();
            messages.add(msg);

            Set<String> clientIds = SessionUtil.saveMessages(messages);
            // handleNewMessage and the recent-session notification run only when saveMessages
            // returns null or an empty set.
            if (clientIds == null || clientIds.isEmpty()) {
                SessionUtil.handleNewMessage(msg);
                ObserverNotifier.notifyRecentSessions(SessionUtil.updateRecentSessions(messages, data.getString(6), true));
            }

            if (!SdkContext.isUserInfoEnabled()) {
                return;
            }

            // 发送方资料时间戳比本地新时才拉取
            boolean needUpdate = data.containsKey(14);
            if (needUpdate) {
                long updateTime = data.getLong(14);
                String fromAccount = data.getString(2);
                if (updateTime > FriendDb.getUpdateTime(fromAccount)) {
                    // An empty sender account is skipped even when its timestamp is newer.
                    if (!TextUtils.isEmpty(fromAccount)) {
                        List<String> accounts = new ArrayList<>(1);
                        accounts.add(fromAccount);
                        // A null transaction means no caller waits on the fetch result.
                        FriendDb.fetchUserInfos(accounts, (Transaction) null);
                    }
                }
            }
        }
    }
}
