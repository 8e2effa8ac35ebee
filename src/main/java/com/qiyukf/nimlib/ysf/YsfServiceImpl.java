/*
 * Carries out the YsfService calls by casting messages to SessionMessage and routing them through
 * SessionUtil, MessageStore and request packets. Messages are sent through SessionUtil.sendMessage
 * with a MessagePacket. Custom notifications are encoded into a ParamSet keyed by field number and
 * submitted as a retrying task, which reports the response status through the sender. Status and
 * content updates change session state first and write to the store only when the caller asks. All
 * three methods returning InvocationFuture return null; outcomes go through getSender().
 */
package com.qiyukf.nimlib.ysf;

import android.text.TextUtils;

import com.qiyukf.nimlib.content.message.summary.SummaryBuilder;
import com.qiyukf.nimlib.core.BaseService;
import com.qiyukf.nimlib.core.MessageStore;
import com.qiyukf.nimlib.core.RequestSender;
import com.qiyukf.nimlib.link.RequestDispatcher;
import com.qiyukf.nimlib.link.protocol.request.IndexedRequest;
import com.qiyukf.nimlib.link.response.Response;
import com.qiyukf.nimlib.report.DefaultRetryTask;
import com.qiyukf.nimlib.report.RetryPolicy;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.SessionContext;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionRecent;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.packet.CustomNotificationPacket;
import com.qiyukf.nimlib.packet.MessagePacket;

import java.util.ArrayList;
import java.util.List;

public class YsfServiceImpl extends BaseService implements YsfService {

    @Override
    public void registerAttachmentParser(int customMessageType, MsgAttachmentParser parser) {
        SessionContext.getInstance().getAttachmentRegistry().register(customMessageType, parser);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needUpdate) {
        // The cast means only SessionMessage instances are accepted; any other IMMessage throws
        // ClassCastException.
        SessionMessage msg = (SessionMessage) message;
        SessionUtil.saveMessage(msg);
        MessageStore.insert(SessionUtil.buildRecord(msg));
        // Reports type 200 through the sender right after the single insert, before the optional
        // batch insert below.
        getSender().setType(200).send();
        if (needUpdate) {
            List<SessionMessage> list = new ArrayList<>(1);
            list.add(msg);
            MessageStore.insertAll(list);
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // Checked before any request is built: an empty session id or a null session type throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(notification.getSessionId()) || notification.getSessionType() == null) {
            throw new IllegalArgumentException("illegal receiver");
        }
        LogFacade.testDebug("send custom notification" + notification.getContent());
        final RequestSender sender = getSender();

        // 以协议字段编号为键填充请求参数
        ParamSet params = new ParamSet();
        params.putString(2, notification.getSessionId());
        // Mapping: P2P 100, Team 101, Ysf 102, SUPER_TEAM 103; any other type leaves 0, so field 1
        // is left out and the packet gets type 0.
        int toType = 0;
        if (notification.getSessionType() == SessionTypeEnum.P2P) {
            toType = 100;
        } else if (notification.getSessionType() == SessionTypeEnum.Team) {
            toType = 101;
        } else if (notification.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            toType = 103;
        } else if (notification.getSessionType() == SessionTypeEnum.Ysf) {
            toType = 102;
        }
        if (toType != 0) {
            params.putInt(1, toType);
        }
        params.putString(5, notification.getContent());
        // Field 7 is written as 1 only when offline users should receive it too; otherwise it is
        // absent.
        if (!notification.isSendToOnlineUserOnly()) {
            params.putInt(7, 1);
        }
        if (!TextUtils.isEmpty(notification.getApnsText())) {
            params.putString(8, notification.getApnsText());
        }
        String payloadStr = SessionUtil.encodePushPayload(notification.getPushPayload());
        if (!TextUtils.isEmpty(payloadStr)) {
            params.putString(9, payloadStr);
        }
        // Config fields are written only when they differ from the default: push off gives 107=0,
        // nickname push on gives 110=1, unread count off gives 109=0.
        if (notification.getConfig() != null) {
            if (!notification.getConfig().enablePush) {
                params.putInt(107, 0);
            }
            if (notification.getConfig().enablePushNick) {
                params.putInt(110, 1);
            }
            if (!notification.getConfig().enableUnreadCount) {
                params.putInt(109, 0);
            }
        }
        // Field 12 carries the anti-spam flag as 1 or 0, and field 13 its content.
        if (notification.getNIMAntiSpamOption() != null) {
            params.putInt(12, notification.getNIMAntiSpamOption().enable ? 1 : 0);
            params.putString(13, notification.getNIMAntiSpamOption().content);
        }
        IndexedRequest request = new CustomNotificationPacket(toType);
        request.setBody(params);
        // The task retries under RetryPolicy.DEFAULT; the sender was captured above so the
        // response status reaches the same sender instance.
        DefaultRetryTask task = new DefaultRetryTask(request, RetryPolicy.DEFAULT) {

            @Override
            public void onMessage(Response result) {
                sender.setType(result.getStatus()).send();
            }
        };
        RequestDispatcher.getInstance().submit(task);
        return null;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Each send gets a fresh MessagePacket; the resend flag is passed through unchanged.
        SessionUtil.sendMessage((SessionMessage) message, resend, getSender(), new MessagePacket());
        return null;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean needUpdate) {
        SessionMessage msg = (SessionMessage) message;
        // Session state is refreshed first; the store is written only when needUpdate is true.
        SessionUtil.refreshStatus(msg);

        if (needUpdate) {
            MessageStore.update(msg);
        }
        if (message.getAttachment() != null) {
            // 如果没有最近消息，不用刷了
            SessionRecent recent = SessionUtil.findRecentContact(message.getSessionId(), message.getSessionType());
            // Changes the recent-contact entry only when its latest message is this one.
            if (recent == null || !recent.getRecentMessageId().equals(message.getUuid())) {
                return;
            }
            String digest = SummaryBuilder.getInstance().buildSummary(message);
            recent.setAttachmentJson(message.getAttachment().toJson(true));
            // Types other than custom and appCustom get the summary text; those two get the recent
            // entry's own attachment JSON.
            if (recent.getMsgType() != MsgTypeEnum.custom && recent.getMsgType() != MsgTypeEnum.appCustom) {
                recent.setContent(digest);
            } else if (recent.getMsgType() == MsgTypeEnum.custom || recent.getMsgType() == MsgTypeEnum.appCustom) {
                recent.setContent(recent.getAttachment().toJson(true));
            }
            // Saved to session state first, then to the store, in the same order as the message
            // updates.
            SessionUtil.saveRecent(recent);
            MessageStore.updateRecent(recent);
        }
    }

    @Override
    public void updateMessage(IMMessage message, boolean immediately) {
        SessionMessage msg = (SessionMessage) message;
        // Applies the update with a null second argument; immediately decides whether the store is
        // written now.
        SessionUtil.applyMessageUpdate(msg, null);
        if (immediately) {
            MessageStore.update(msg);
        }
    }
}
