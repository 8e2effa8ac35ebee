/*
 * Reads a single long from the response body and returns it through getVersionNumber; the field
 * holds 0 until process has run.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "13", service = 23)
public class VersionNumber extends BaseResponse2 {

    private long version;

    @Override
    public PackReader process(PackReader in) throws Exception {
        version = in.readLong();
        return null;
    }

    public long getVersionNumber() {
        return version;
    }

}
