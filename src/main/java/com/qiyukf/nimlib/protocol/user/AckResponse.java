/*
 * Covers three command ids of service 12 with one class whose process reads no bytes and keeps no
 * result.
 */
package com.qiyukf.nimlib.protocol.user;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = {"1", "2", "3"}, service = 12)
public class AckResponse extends BaseResponse2 {

    @Override
    public PackReader process(PackReader packet) throws Exception {
        return null;
    }
}
