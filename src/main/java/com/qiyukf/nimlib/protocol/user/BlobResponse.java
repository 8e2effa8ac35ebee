/*
 * Stores the ParamSet decoded from the reply for getData, without reading any individual key; the
 * field stays null if process has not been called.
 */
package com.qiyukf.nimlib.protocol.user;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "103", service = 12)
public class BlobResponse extends BaseResponse2 {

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
