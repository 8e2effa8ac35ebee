/*
 * Read-only view of a chat message with one setter, setStatus. The message status is the only
 * value a holder can change through this interface.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * A chat message as the app sees it.
 */
public interface IMMessage extends Serializable {

    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    long getTime();

    MsgAttachment getAttachment();

    long getQuickCommentUpdateTime();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgDirectionEnum getDirect();

    /**
     * Paired with setStatus, the only setter this interface declares.
     */
    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    /**
     * Tracks the attachment's transfer apart from getStatus, so the two are read separately.
     */
    AttachStatusEnum getAttachStatus();

    /**
     * Whether both are the same message, by uuid.
     */
    boolean isTheSame(IMMessage message);
}
