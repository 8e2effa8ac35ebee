/*
 * Service 8 request carrying an account, a nickname and, for non-guest requests, a password; the
 * guest flag decides both the command ID and whether the password is written.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class RegisterRequest extends BaseRequest {

    private String account;
    private String nickname;
    private String password;
    protected boolean guest;

    public RegisterRequest(String account, String nickname, String password, boolean guest) {
        super();
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.guest = guest;
    }

    @Override
    public byte getCommandId() {
        // Guest requests use command 0x15 (21), all others 0x16 (22).
        return (byte) (guest ? 0x15 : 0X16);
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        w.writeLongString(account);
        w.writeString(nickname);
        // Guest bodies stop after the nickname; the password is omitted rather than written empty.
        if (!guest) {
            w.writeString(password);
        }
        return w;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
