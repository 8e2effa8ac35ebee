/*
 * Service 8, command 0x18 (24) request that packs three long times, a tag, an int limit and an
 * enabled flag into its body, in constructor order.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class SyncRequest extends BaseRequest {

    private long startTime;
    private long endTime;
    private long updateTime;
    private String tag;
    private int limit;
    private boolean enabled;

    public SyncRequest(long startTime, long endTime, long updateTime, String tag, int limit, boolean enabled) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateTime = updateTime;
        this.tag = tag;
        this.limit = limit;
        this.enabled = enabled;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter w = new PackWriter();
        // Field order is start, end, update, tag, limit, enabled; for example (0, 100, 50, "t",
        // 20, true) writes the longs 0, 100 and 50, then the string, the int 20 and true.
        w.writeLong(startTime);
        w.writeLong(endTime);
        w.writeLong(updateTime);
        w.writeString(tag);
        w.writeInt(limit);
        w.writeBoolean(enabled);
        return w;
    }

    @Override
    public byte getCommandId() {
        return 0x18;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
