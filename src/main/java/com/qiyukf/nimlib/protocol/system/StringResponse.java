/*
 * Unmarshals a ParamSet and keeps only the string stored under key 1, which getValue returns; it
 * is null until process runs.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "22", service = 6)
public class StringResponse extends BaseResponse2 {

    private String value;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        ParamSet params = Packer.unmarshalParams(packet);
        value = params.getString(1);
        return null;
    }

    public String getValue() {
        return value;
    }
}
