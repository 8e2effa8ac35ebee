/*
 * Decodes commands 1 and 101 of service 8. When the response succeeded or carries result code 810,
 * a parameter set is read, and for command 1 a string list follows it.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = {"1", "101"}, service = 8)
public class PacketListResponse extends BaseResponse {

    private ParamSet packet;
    private List<String> strings;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        if (isSuccess() || getResCode() == 810) {
            packet = Packer.unmarshalParams(reader);
            // Command 101 stops after the parameter set, so its strings stay null.
            if (getCommandId() == 1) {
                strings = Packer.unmarshalStringList(reader);
            }
        }

        return null;
    }

    public ArrayList<String> getStrings() {
        // Hands out a fresh copy so changes by the caller do not reach the stored list; a null
        // list is returned as null.
        return (strings == null ? null : new ArrayList<>(strings));
    }

    public ParamSet getPacket() {
        return packet;
    }
}
