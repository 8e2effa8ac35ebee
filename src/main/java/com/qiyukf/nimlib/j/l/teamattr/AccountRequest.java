/*
 * Service 8 request carrying an account, a nickname and, for non-guest requests, a password; the
 * guest flag decides both the command ID and whether the password is written.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class AccountRequest extends BaseRequest {

    private String account;
    private String nickname;
    private String password;
    protected boolean guest;

    public AccountRequest(String account, String nickname, String password, boolean guest) {
        super();
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.guest = guest;
    }

    @Override
    public byte getCommandId() {
        // Guest requests use command 0xE (14), all others 0xF (15).
        return (byte) (guest ? 0xE : 0XF);
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter w = new PackWriter();
        w.writeLongString(account);
        w.writeString(nickname);
        // Guest bodies end after the nickname; the password is left out entirely, not written as
        // an empty string.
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
