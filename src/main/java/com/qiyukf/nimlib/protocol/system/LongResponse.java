/*
 * Reads one long straight from the packet, with no ParamSet wrapper, and keeps it for getValue,
 * which reads 0 before process runs.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "23", service = 6)
public class LongResponse extends BaseResponse2 {

    private long value;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        value = packet.readLong();
        return null;
    }


    public long getValue() {
        return value;
    }
}
