package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.protocol.model.ParamSet;

import java.io.Serializable;

/**
 * The record kept next to a message key: who set it, its ext text, and when it was created and
 * last updated. On the wire: tag 1 account, 2 ext, 3 create time, 4 update time.
 */
public class SessionRecord implements Serializable {

    private final String account;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    public SessionRecord(String account, String ext, long createTime, long updateTime) {
        this.account = account;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public SessionRecord(ParamSet params) {
        this(params.getString(1), params.getString(2), params.getLong(3), params.getLong(4));
    }

    public String getAccount() {
        return account;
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
