package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.pack.PackReader;

/**
 * The answer to a read receipt this client sent: the read time the server took, as a long.
 */
public class ReceiptResponse extends BaseResponse2 {

    private long time;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // The whole body is this one long; nothing follows it.
        time = packet.readLong();
        return null;
    }

    public long getTime() {
        return time;
    }
}
