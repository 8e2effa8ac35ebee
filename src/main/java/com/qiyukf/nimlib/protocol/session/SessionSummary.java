/*
 * Reads one parameter set from the response for command 10 and wraps it in a Session for
 * getSession to return. The field stays null until process runs, and each call overwrites it.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.session.Session;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "10", service = 23)
public class SessionSummary extends BaseResponse2 {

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
