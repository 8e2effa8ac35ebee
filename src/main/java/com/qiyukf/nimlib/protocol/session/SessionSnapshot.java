/*
 * Reads one parameter set from the response for command 8 and wraps it in a Session, which
 * getSession returns. Before process runs, the field is null, and a second call replaces the
 * stored session.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.session.Session;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "8", service = 23)
public class SessionSnapshot extends BaseResponse2 {

	private Session session;

    @Override
    public PackReader process(PackReader in) throws Exception {
        ParamSet paramSet = Packer.unmarshalParams(in);
        this.session = new Session(paramSet);
        return null;
    }

    public Session getSession() {
        return this.session;
    }

}
