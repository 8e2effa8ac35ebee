/*
 * Reads a single int code from the response body into a field that starts at 0, so getCode returns
 * 0 until process has run.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "9", service = 23)
public class StatusCode2 extends BaseResponse2 {

    private int code = 0;

    @Override
    public PackReader process(PackReader in) throws Exception {
        this.code = in.readInt();
        return null;
    }

    public int getCode() {
        return this.code;
    }
}
