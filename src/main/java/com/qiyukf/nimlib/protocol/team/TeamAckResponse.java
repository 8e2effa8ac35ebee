/*
 * Takes a reply on service 14 without reading any bytes from the packet or keeping any result.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "5", service = 14)
public class TeamAckResponse extends BaseResponse2 {

    @Override
    public PackReader process(PackReader packet) throws Exception {
        return null;
    }
}
