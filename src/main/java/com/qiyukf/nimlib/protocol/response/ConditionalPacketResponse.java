/*
 * Decodes the reply for command 13 of service 8. One parameter set is read only when the result
 * code is 808 or the response succeeded; otherwise the packet stays null.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

@Command(command = "13", service = 8)
public class ConditionalPacketResponse extends BaseResponse {

    private ParamSet packet;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        // On any other result code nothing is read, so getPacket returns null.
        if (getResCode() == 808 || isSuccess()) {
            packet = Packer.unmarshalParams(reader);
        }

        return null;
    }

    public ParamSet getPacket() {
        return packet;
    }

    @Override
    protected boolean matchesHeader() {
        // Returns true whatever the command id or result code.
        return true;
    }
}
