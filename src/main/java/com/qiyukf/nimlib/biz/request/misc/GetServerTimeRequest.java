package com.qiyukf.nimlib.biz.request.misc;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

/**
 * Asks the server for its clock; the body is empty. No file of the tree names this request's ids,
 * so these are this build's own (service 6, command 30), and GetServerTimeResponse answers to the
 * same pair.
 */
public class GetServerTimeRequest extends BaseRequest {

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 30;
    }

    @Override
    public PackWriter encodeBody() {
        // With no body, send writes the header alone.
        return null;
    }
}
