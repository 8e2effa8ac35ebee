/*
 * Reads one string directly from the packet as the token and returns it from getToken; before
 * process runs the token is null.
 */
package com.qiyukf.nimlib.protocol.user;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "102", service = 12)
public class TokenResponse extends BaseResponse2 {

    private String token;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        token = packet.readString();
        return null;
    }


    public String getToken() {
        return token;
    }
}
