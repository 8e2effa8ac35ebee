/*
 * Reads a single long from the response body and returns it through getSequence; the field holds 0
 * until process has run.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "3", service = 23)
public class SequenceNumber extends BaseResponse2 {

    private long lastSeq;

    @Override
    public PackReader process(PackReader in) throws Exception {
        lastSeq = in.readLong();
        return null;
    }

    public long getSequence() {
        return lastSeq;
    }

}
