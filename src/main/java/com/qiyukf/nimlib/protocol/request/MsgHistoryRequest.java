/*
 * Builds a message history query whose route and body shape depend on the session type. Team
 * sessions go to command 23 on service 8, and super teams go to command 14 on service 21. Every
 * other type, null included, goes to command 6 on service 7. encodeBody writes the target, time
 * window, limit, direction and optional type list in a fixed order. excludeSystem, withHistory,
 * filter and cacheable are not encoded and are only exposed through getters.
 */
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.team.model.IMMessageFilter;

public class MsgHistoryRequest extends BaseRequest {
    private IMMessageFilter filter;
    private boolean cacheable;

    private String targetId;
    /* 会话类型 */
    private SessionTypeEnum sessionType;
    /* 起始时间 */
    private long beginTime;
    /* 终止时间 */
    private long endTime;
    /* 锚点时间 */
    private long anchorTime;
    /* 记录数 */
    private int limit;
    /* 查询方向 */
    private boolean reverse;
    private boolean excludeSystem;
    /* 消息类型 */
    private MsgTypeEnum[] msgTypes;
    private boolean withHistory;

    public MsgHistoryRequest(String targetId, SessionTypeEnum sessionType, long beginTime, long endTime, long anchorTime, int limit,
                             boolean reverse, boolean excludeSystem, MsgTypeEnum[] msgTypes, boolean withHistory, IMMessageFilter filter, boolean cacheable) {
        this.targetId = targetId;
        this.sessionType = sessionType;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.anchorTime = anchorTime;
        this.limit = limit;
        this.reverse = reverse;
        this.excludeSystem = excludeSystem;
        this.msgTypes = msgTypes;
        this.withHistory = withHistory;
        this.filter = filter;
        this.cacheable = cacheable;
    }

    @Override
    public byte getCommandId() {
        if (sessionType == SessionTypeEnum.Team) {
            return 23;
        } else if (sessionType == SessionTypeEnum.SUPER_TEAM) {
            return 14;
        }
        return 6;
    }

    @Override
    public byte getServiceId() {
        if (sessionType == SessionTypeEnum.Team) {
            return 8;
        } else if (sessionType == SessionTypeEnum.SUPER_TEAM) {
            return 21;
        }
        return 7;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter out = new PackWriter();

        // Both team kinds write the target with writeLongString while other sessions use
        // writeString, so the session type changes the wire form of the first field as well as the
        // route.
        if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.SUPER_TEAM) {
            out.writeLongString(targetId);
        } else {
            out.writeString(targetId);
        }

        // The fields after the target carry no tags, so the receiver depends on this exact order:
        // begin, end, anchor, limit, then reverse.
        out.writeLong(beginTime);
        out.writeLong(endTime);
        out.writeLong(anchorTime);
        out.writeInt(limit);
        out.writeBoolean(reverse);
        // The type list is left out entirely when null or empty, leaving reverse as the last
        // field. With two types, the body ends in a varint 2 followed by two longs holding their
        // values.
        if (msgTypes != null && msgTypes.length > 0) {
            out.writeRaw(Packer.encodeVarint(msgTypes.length));
            for (MsgTypeEnum msgType : msgTypes) {
                out.writeLong((long) msgType.getValue());
            }
        }
        return out;
    }

    public IMMessageFilter getFilter() {
        return filter;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isExcludeSystem() {
        return excludeSystem;
    }

    public boolean isWithHistory() {
        return withHistory;
    }
}
