/*
 * Decodes the reply to command 30 of service 6 by reading one long into serverTime, which
 * getServerTime then returns.
 */
package com.qiyukf.nimlib.biz.response.misc;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.response.BaseResponse;

/**
 * The server's clock in milliseconds, as one long.
 */
@Command(command = "30", service = 6)
public class GetServerTimeResponse extends BaseResponse {

    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        serverTime = reader.readLong();
        // Only that one long is read; anything after it is left in the reader.
        return null;
    }
}
