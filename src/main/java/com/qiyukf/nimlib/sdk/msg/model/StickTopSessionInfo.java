package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * A conversation pinned to the top of the session list.
 */
public interface StickTopSessionInfo extends Serializable {

    /**
     * Session id and type together identify the pinned conversation.
     */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getExt();

    long getCreateTime();

    long getUpdateTime();
}
