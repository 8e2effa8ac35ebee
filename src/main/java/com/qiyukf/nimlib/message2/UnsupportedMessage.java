package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class UnsupportedMessage extends BaseRequest {

    // encoding this request always fails
    @Override
    public PackWriter encode() {
        new PackWriter();
        // throw null raises a NullPointerException, so the writer created above is discarded.
        throw null;
    }

    @Override
    public byte getCommand() {
        return 13;
    }

    @Override
    public byte getService() {
        return 3;
    }
}
