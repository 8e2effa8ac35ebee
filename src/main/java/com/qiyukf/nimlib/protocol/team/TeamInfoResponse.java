/*
 * Keeps the whole ParamSet decoded from the reply for getInfo; no key is interpreted here, so
 * callers pick fields themselves, and null is returned before process.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "1", service = 14)
public class TeamInfoResponse extends BaseResponse2 {

    private ParamSet info;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        info = Packer.unmarshalParams(packet);
        return null;
    }


    public ParamSet getInfo() {
        return info;
    }
}
