/*
 * Decodes a response body into one ParamSet that process stores and getData later returns; getData
 * returns null if called before process has run.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "26", service = 6)
public class DataResponse extends BaseResponse2 {

    ParamSet data;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        data = Packer.unmarshalParams(packet);
        return null;
    }


    public ParamSet getData() {
        return data;
    }
}
