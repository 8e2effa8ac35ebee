/*
 * Creates in-memory message objects for a session without sending or storing them. Each builder
 * makes a new SessionMessage and fills in the session id and type, direction, status, UUID, time
 * and message type. File messages take two steps: createFileMessage fills a FileAttachment, and
 * the private buildFileMessage wraps it. The short custom-message overload forwards to the full
 * one with defaults that the full one then replaces. One builder returns a CustomNotification
 * instead, whose content is an attachment serialized to JSON. All methods are static and share no
 * state.
 */
package com.qiyukf.nimlib.message;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.util2.CommonUtils;

/**
 * Factory for local SessionMessage objects: apart from text messages, which are the visitor's own,
 * every message built here is marked incoming and already successful.
 */
public class MessageBuilder {

    /**
     * The returned message carries both the given url and the local path, with forced upload
     * switched off; only sessionId picks the target, because buildFileMessage fixes the session
     * type.
     */
    public static IMMessage createFileMessage(String sessionId, String fileName,
                                              String fileMd5, String url, String path, long fileSize) {
        FileAttachment attachment = new FileAttachment();

        attachment.setDisplayName(fileName);
        attachment.setForceUpload(false);
        attachment.setMd5(fileMd5);
        attachment.setNosTokenSceneKey("nim_default_im");
        attachment.setPath(path);
        attachment.setUrl(url);
        attachment.setSize(fileSize);

        return buildFileMessage(sessionId, attachment);
    }

    /**
     * The attachment must be non-null because its JSON form from toJson(true) becomes the content;
     * the sender is whatever account SdkContext reports at call time.
     */
    public static CustomNotification createCustomNotification(MsgAttachment attachment, String sessionId) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.Ysf);
        notification.setFromAccount(SdkContext.getAccount());
        notification.setContent(attachment.toJson(true));
        notification.setTime(System.currentTimeMillis());
        return notification;
    }

    private static SessionMessage buildFileMessage(String sessionId, FileAttachment attachment) {
        SessionMessage sessionMsg = new SessionMessage();
        sessionMsg.setSessionType(SessionTypeEnum.Ysf);
        sessionMsg.setSessionId(sessionId);
        sessionMsg.setMsgType(MsgTypeEnum.file.getValue());
        sessionMsg.setAttachStatus(AttachStatusEnum.def);
        // A fresh UUID per call means that building twice from the same file gives two distinct
        // messages.
        sessionMsg.setUuid(CommonUtils.randomUuid());
        sessionMsg.setAttachment(attachment);
        sessionMsg.setDirect(MsgDirectionEnum.In);
        sessionMsg.setStatus(MsgStatusEnum.success);
        sessionMsg.setTime(System.currentTimeMillis());

        return sessionMsg;
    }

    /**
     * An outgoing text message, still sending until the caller sets its status.
     */
    public static SessionMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        // No sender account or attachment is set here; only the raw text is stored as content.
        SessionMessage sessionMsg = new SessionMessage();
        sessionMsg.setSessionType(sessionType);
        sessionMsg.setSessionId(sessionId);
        sessionMsg.setDirect(MsgDirectionEnum.Out);
        sessionMsg.setStatus(MsgStatusEnum.sending);
        sessionMsg.setUuid(CommonUtils.randomUuid());
        sessionMsg.setTime(System.currentTimeMillis());
        sessionMsg.setMsgType(MsgTypeEnum.text.getValue());
        sessionMsg.setContent(text);
        return sessionMsg;
    }

    public static SessionMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        // The session id doubles as the sender, and the null uuid and zero timestamp make the full
        // overload pick a random UUID and the current time.
        return createCustomMessage(sessionId, sessionId, sessionType, null, attachment, 0);
    }

    public static SessionMessage createCustomMessage(String fromAccount, String sessionId, SessionTypeEnum sessionType, String uuid, MsgAttachment attachment, long timestamp) {
        SessionMessage sessionMsg = new SessionMessage();
        sessionMsg.setSessionType(sessionType);
        sessionMsg.setSessionId(sessionId);
        sessionMsg.setFromAccount(fromAccount);
        sessionMsg.setDirect(MsgDirectionEnum.In);
        sessionMsg.setStatus(MsgStatusEnum.success);
        // A null or empty uuid gets a random one; any other value is kept, so rebuilding with a
        // known uuid keeps the same identity.
        sessionMsg.setUuid(TextUtils.isEmpty(uuid) ? CommonUtils.randomUuid() : uuid);
        // Only a positive timestamp is kept: 0 from the short overload, or any negative value,
        // becomes the current time.
        sessionMsg.setTime(timestamp > 0 ? timestamp : System.currentTimeMillis());
        sessionMsg.setMsgType(MsgTypeEnum.custom.getValue());
        sessionMsg.setAttachment(attachment);
        return sessionMsg;
    }

    /**
     * A message with no content that stands in for one not held locally, e.g. a revoked one.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        // No message type, content or attachment is set, and the given time is used as is, even
        // when it is zero.
        SessionMessage sessionMsg = new SessionMessage();
        sessionMsg.setSessionType(sessionType);
        sessionMsg.setSessionId(sessionId);
        sessionMsg.setDirect(MsgDirectionEnum.In);
        sessionMsg.setStatus(MsgStatusEnum.success);
        sessionMsg.setUuid(CommonUtils.randomUuid());
        sessionMsg.setTime(time);
        return sessionMsg;
    }
}
