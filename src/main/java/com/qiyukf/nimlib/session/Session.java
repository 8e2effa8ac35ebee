/*
 * Immutable item decoded once from a ParamSet. The constructor reads each field by its tag, and
 * the getters only return the stored values.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.protocol.model.ParamSet;

import java.io.Serializable;

/**
 * One collected item as the server sends it: tag 1 id, 2 type, 3 data, 4 ext, 5 unique id,
 * 6 create time, 7 update time.
 */
public class Session implements Serializable {

    private final long id;
    private final int type;
    private final String data;
    private final String ext;
    private final String uniqueId;
    private final long createTime;
    private final long updateTime;

    /**
     * Each tag is read with the type of its field: tags 1, 6 and 7 as long, tag 2 as int, and the
     * rest as strings. What an absent tag yields depends on ParamSet.
     */
    public Session(ParamSet params) {
        this.id = params.getLong(1);
        this.type = params.getInt(2);
        this.data = params.getString(3);
        this.ext = params.getString(4);
        this.uniqueId = params.getString(5);
        this.createTime = params.getLong(6);
        this.updateTime = params.getLong(7);
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getExt() {
        return ext;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
