/*
 * Unmarshals a ParamSet and keeps only the string under key 0 as the name, discarding every other
 * key; getName returns null until process runs.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "24", service = 6)
public class NameResponse extends BaseResponse2 {

    private String name;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        ParamSet param = Packer.unmarshalParams(packet);
        name = param.getString(0);
        return null;
    }


    public String getName() {
        return name;
    }
}
