/*
 * Stores the full ParamSet decoded from the response body so callers can read any key through
 * getData; before process runs the field is null.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "17", service = 6)
public class RawDataResponse extends BaseResponse2 {

    private ParamSet data;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        data = Packer.unmarshalParams(packet);
        return null;
    }

    public ParamSet getData() {
        return data;
    }
}
