/*
 * Decodes a response whose body is a single long, stored as a time value that getTime returns;
 * before process runs it reads as 0.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "4", service = 23)
public class ExpireTime extends BaseResponse2 {

    private long time;

    @Override
    public PackReader process(PackReader in) throws Exception {
        this.time = in.readLong();
        return null;
    }

    public long getTime() {
        return this.time;
    }
}
