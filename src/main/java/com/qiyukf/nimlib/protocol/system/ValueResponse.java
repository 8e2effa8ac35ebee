/*
 * Reads one string directly off the packet into value for getValue; it behaves like TextResponse
 * but carries a different Command annotation.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "5", service = 6)
public class ValueResponse extends BaseResponse2 {

    String value;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        value = packet.readString();
        return null;
    }


    public String getValue() {
        return value;
    }

}
