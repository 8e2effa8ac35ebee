/*
 * Decodes command 25 of service 8, whose body is a single long exposed through getValue; parse
 * reads nothing after it and returns null.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "25", service = 8)
public class LongResponse extends BaseResponse {

    private long value;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        value = reader.readLong();

        return null;
    }

    public long getValue() {
        return value;
    }
}
