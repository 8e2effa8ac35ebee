/*
 * Decodes command 7 of service 8 as a string read with readLongString, then a long that is
 * consumed and dropped; only the string is kept.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "7", service = 8)
public class StringResponse extends BaseResponse {

    private String text;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        text = reader.readLongString();
        reader.readLong();

        return null;
    }

    public String getText() {
        return text;
    }
}
