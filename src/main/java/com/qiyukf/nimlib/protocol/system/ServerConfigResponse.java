/*
 * Unmarshals one ParamSet and copies two of its entries: the string under key 2 into config and
 * the long under key 4 into time.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "18", service = 6)
public class ServerConfigResponse extends BaseResponse2 {

    private long time;
    private String config;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        ParamSet params = Packer.unmarshalParams(packet);
        // Both reads come from the same already decoded set, so their order does not matter; only
        // the unmarshalling consumes packet bytes.
        config = params.getString(2);
        time = params.getLong(4);
        return null;
    }

    public long getTime() {
        return time;
    }


    public String getConfig() {
        return config;
    }
}
