/*
 * Service 3, command 16 request whose body is a single long timestamp, written as given with no
 * conversion.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class TimestampMessage extends BaseRequest {

    private long timestamp;

    public TimestampMessage(long timestamp) {
        this.timestamp = timestamp;
    }

    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        w.writeLong(timestamp);
        return w;
    }

    public byte getCommandId() {
        return 16;
    }

    public byte getServiceId() {
        return 3;
    }
}
