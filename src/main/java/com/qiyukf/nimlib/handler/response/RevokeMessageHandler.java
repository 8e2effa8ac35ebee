/*
 * Applies message revocations from three sources: the result of this client's own revoke request,
 * a single revoke pushed by the server, and a batch of revokes. In each case the target message is
 * looked up, or for pushed revokes a placeholder is built by createSession. When it was still
 * unread, its unread count is removed; then it is marked revoked and saved. Pushed revokes are
 * wrapped in a RevokeMsgNotification and routed through notifyRevoke, while the own-request branch
 * only answers the caller.
 */
package com.qiyukf.nimlib.handler.response;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.util.TimeUtil;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.biz.request.receipt.ReceiptRequest;
import com.qiyukf.nimlib.protocol.request.SendMsgRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.RevokeMessagesResponse;
import com.qiyukf.nimlib.biz.response.message.RevokeMsgResponse;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.ipc.ObserverRegistry;
import com.qiyukf.nimlib.notification.NotificationCenter;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.RevokeType;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RevokeMessageHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (response instanceof DefaultBase) {
            // Only a successful response changes local state; failed ones still reach
            // respondDefault below.
            if (response.isOk()) {
                // The session message comes from the original SendMsgRequest. If that request is
                // no longer found, nothing local changes.
                SendMsgRequest request = (SendMsgRequest) RequestManager.getInstance().findRequest(response);
                SessionMessage msg = request != null ? request.getSession() : null;
                if (msg != null) {
                    // 撤回成功后，如果是未读消息，需要更新未读消息计数
                    boolean needUpdateUnread = SessionUtil.getUnreadCount(msg, true) > 0
                            && !SessionUtil.isMessageRead((IMMessage) msg, true);
                    // Unread removal is needed only when the session still counts unread messages
                    // and this message is not read, so the count drops only for a message that was
                    // still counted.
                    if (needUpdateUnread) {
                        // 移除未读消息计数
                        SessionUtil.removeMessage((IMMessage) msg);
                    }
                    // 设置消息已撤回
                    SessionUtil.markRevoked(msg.getUuid());
                    // 更新消息
                    SessionUtil.saveMessage((IMMessage) msg);
                }
            }
            respondDefault(response, null);
        } else if (response instanceof RevokeMsgResponse) {
            RevokeMsgResponse resp = (RevokeMsgResponse) response;
            ParamSet param = resp.getParam();
            String sessionKey = param.getString(10);
            // When findSessionKey yields a non-empty value the revoke is ignored, with no
            // notification and no reply.
            if (!TextUtils.isEmpty(SessionUtil.findSessionKey(sessionKey))) {
                return;
            }
            SessionMessage msg = (SessionMessage) SessionUtil.queryMessageByUuid(sessionKey);
            long time = param.getLong(14);
            SessionTypeEnum sessionType = getSessionType(param);
            boolean needUpdateUnread;
            // A revoke for a message not stored locally gets a placeholder from createSession and
            // never touches the unread count.
            if (msg == null) {
                needUpdateUnread = false;
                msg = createSession(param, time, sessionType);
            } else {
                needUpdateUnread = SessionUtil.getUnreadCount(msg, true) > 0
                        && !SessionUtil.isMessageRead((IMMessage) msg, true);
            }
            // 设置消息已撤回
            SessionUtil.markRevoked(sessionKey);
            // 解析参数并发出通知
            String opeAccount = param.getString(5);
            String revFrom = param.getString(16);
            // The revoker comes from field 16, falling back to field 3 when it is absent; the
            // batch branch uses the same fallback.
            if (revFrom == null) {
                revFrom = param.getString(3);
            }
            String ext = param.getString(4);
            int type = param.getInt(1);
            String attach = param.getString(22);
            // A single pushed revoke passes flag 0, unlike the batch branch, which passes the
            // response's flag.
            RevokeMsgNotification notification = new RevokeMsgNotification(msg, opeAccount, revFrom, ext, 0, RevokeType.typeOfValue(type), attach);
            notifyRevoke(notification, needUpdateUnread);
        } else if (response instanceof RevokeMessagesResponse) {
            RevokeMessagesResponse resp = (RevokeMessagesResponse) response;
            // The sync timestamp is saved before any entry is processed.
            TimeUtil.saveSyncTime(resp.getTimestamp());
            List<ParamSet> params = resp.getParams();
            List<RevokeMsgNotification> notifications = new ArrayList<>();
            List<Long> deleteIds = new ArrayList<>();
            // Holds the field-10 keys of messages whose unread count must drop; these keys are
            // later matched against each notification's message uuid.
            Set<String> needUpdateUnread = new HashSet<>();
            byte flag = resp.getFlag();
            for (ParamSet param : params) {
                String sessionKey = param.getString(10);
                if (!TextUtils.isEmpty(SessionUtil.findSessionKey(sessionKey))) {
                    continue;
                }
                long id = param.getLong(6);
                long time = param.getLong(14);
                SessionTypeEnum sessionType = getSessionType(param);
                SessionMessage msg = (SessionMessage) SessionUtil.queryMessageByUuid(sessionKey);
                if (msg == null) {
                    msg = createSession(param, time, sessionType);
                } else {
                    boolean update = SessionUtil.getUnreadCount(msg, true) > 0 && !SessionUtil.isMessageRead(
                            (IMMessage) msg, true);
                    if (update) {
                        needUpdateUnread.add(sessionKey);
                    }
                }
                // 设置消息已撤回
                SessionUtil.markRevoked(sessionKey);
                // 解析参数并发出通知
                String revFrom = param.getString(16);
                if (revFrom == null) {
                    revFrom = param.getString(3);
                }
                String ext = param.getString(4);
                String opeAccount = param.getString(5);
                int type = param.getInt(1);
                String extension = param.getString(22);
                RevokeMsgNotification notification = new RevokeMsgNotification(msg, opeAccount, revFrom, ext, flag, RevokeType.typeOfValue(type), extension);
                notifications.add(notification);
                if (id > 0) {
                    deleteIds.add(id);
                }
            }
            // flag为1时，将收集到的消息ID通过请求发送出去
            if (flag == 1) {
                // The follow-up request is sent before any notification is delivered. It carries
                // all collected positive ids in one list, which may be empty.
                ReceiptRequest request = new ReceiptRequest();
                request.setServiceId((byte) 7);
                request.setCommandId((byte) 15);
                request.setMsgTimes(deleteIds);
                RequestManager.getInstance().send(request, null);
            }
            // Notifications are delivered in response order. Placeholder messages never had their
            // key added to needUpdateUnread, so their unread count is left alone.
            for (RevokeMsgNotification notification : notifications) {
                String uuid = notification.getMessage().getUuid();
                notifyRevoke(notification, !TextUtils.isEmpty(uuid) && needUpdateUnread.contains(uuid));
            }
        }
    }

    /**
     * Maps the type in field 1 to a session type: 8 and 14 give Team, 7 and 13 give P2P, 12 gives
     * SUPER_TEAM and anything else gives None. For example, type 13 yields P2P.
     */
    private SessionTypeEnum getSessionType(ParamSet param) {
        SessionTypeEnum sessionType = SessionTypeEnum.None;
        int type = param.getInt(1);
        switch (type) {
            case 8:
            case 14:
                sessionType = SessionTypeEnum.Team;
                break;
            case 13:
            case 7:
                sessionType = SessionTypeEnum.P2P;
                break;
            case 12:
                sessionType = SessionTypeEnum.SUPER_TEAM;
                break;
            default:
                break;
        }
        return sessionType;
    }

    /**
     * Builds an empty message standing for a revoked message absent from the local store, dated
     * with the revoke time and with field 3 as the sender.
     */
    private SessionMessage createSession(ParamSet param, long time, SessionTypeEnum sessionType) {
        String flag = param.getString(2);
        String revFrom = param.getString(3);
        // If field 2 equals the logged-in account, the session is filed under field 3 instead. For
        // example, when field 2 is the current account and field 3 is another id, the session id
        // becomes that other id; otherwise field 2 is used.
        String account = !TextUtils.isEmpty(flag) && flag.equals(SdkContext.getAccount())
                ? revFrom : flag;
        SessionMessage msg = (SessionMessage) MessageBuilder.createEmptyMessage(account, sessionType, time);
        msg.setFromAccount(revFrom);
        return msg;
    }

    /**
     * Applies one revoke notification in a fixed order: unread removal when requested, then the
     * NotificationCenter post, then saving the message. Observers are notified last, after the
     * message has been saved.
     */
    private void notifyRevoke(RevokeMsgNotification notification, boolean needUpdateUnread) {
        IMMessage msg = notification.getMessage();
        if (needUpdateUnread) {
            // 移除未读消息计数
            SessionUtil.removeMessage(msg);
        }
        NotificationCenter.post(notification);
        // 更新消息
        SessionUtil.saveMessage(msg);
        String tag = ObserverRegistry.TAG;
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/" + "observeRevokeMessage", notification);
    }
}
