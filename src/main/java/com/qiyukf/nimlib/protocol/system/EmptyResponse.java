/*
 * Accepts a response whose body carries nothing to keep: process reads no bytes from the reader
 * and stores no state.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "15", service = 6)
public class EmptyResponse extends BaseResponse2 {

    @Override
    public PackReader process(PackReader packet) throws Exception {
        return null;
    }
}
