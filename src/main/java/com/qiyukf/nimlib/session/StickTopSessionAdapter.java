/*
 * Reads one pinned-conversation entry from a ParamSet when it is built and keeps it in final
 * fields behind the StickTopSessionInfo getters. SessionUtil.saveStickTopSessions then writes
 * these values into stick_top_session, storing the type through getSessionType().getValue().
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;

/**
 * A stick-top (pinned) conversation: tag 1 session id, 2 session type, 3 ext, 4 create time,
 * 5 update time.
 */
public class StickTopSessionAdapter implements StickTopSessionInfo {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    /**
     * Every field is read here once and never changes afterwards.
     */
    public StickTopSessionAdapter(ParamSet params) {
        this.sessionId = params.getString(1);
        this.sessionType = SessionTypeEnum.typeOfValue(params.getInt(2));
        this.ext = params.getString(3);
        this.createTime = params.getLong(4);
        this.updateTime = params.getLong(5);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
