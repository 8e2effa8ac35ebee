package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class TimestampMessage extends BaseRequest {

    private long timestamp;

    public TimestampMessage(long timestamp) {
        this.timestamp = timestamp;
    }

    public PackWriter encode() {
        PackWriter w = new PackWriter();
        // The payload is the single long timestamp, sent as service 3, command 16.
        w.writeLong(timestamp);
        return w;
    }

    public byte getCommand() {
        return 16;
    }

    public byte getService() {
        return 3;
    }
}
