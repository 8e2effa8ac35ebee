/*
 * Reports progress as command 8 on service 7, writing name, start, end, tag, percent and enabled
 * as untagged fields in that order.
 */
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

public class ProgressReportRequest extends BaseRequest {
    private String name;
    private long start;
    private long end;
    private String tag;
    private int percent;
    private boolean enabled;

    public ProgressReportRequest(String name, long start, long end, String tag, int percent, boolean enabled) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.tag = tag;
        this.percent = percent;
        this.enabled = enabled;

        // clamp to 0..100
        this.percent = Math.max(0, percent);
        // The lower bound is applied first, then the upper. So -5 becomes 0, 150 becomes 100 and
        // 42 stays 42 before encodeBody writes it.
        this.percent = Math.min(100, this.percent);
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter out = new PackWriter();
        out.writeString(name);
        out.writeLong(start);
        out.writeLong(end);
        out.writeString(tag);
        out.writeInt(percent);
        out.writeBoolean(enabled);
        return out;
    }

    @Override
    public byte getCommandId() {
        return 8;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }
}
