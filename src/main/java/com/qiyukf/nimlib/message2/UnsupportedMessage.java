/*
 * Service 3, command 13 request with no usable body: encodeBody throws a NullPointerException
 * through throw null.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class UnsupportedMessage extends BaseRequest {

    // encoding this request always fails
    @Override
    public PackWriter encodeBody() {
        new PackWriter();
        throw null;
    }

    @Override
    public byte getCommandId() {
        return 13;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
