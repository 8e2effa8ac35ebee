/*
 * Reads a fixed sequence off the packet: a string name, a one-byte type, a string that is dropped,
 * then a ParamSet, exposing the three kept values.
 */
package com.qiyukf.nimlib.protocol.user;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "101", service = 12)
public class SessionInfoResponse extends BaseResponse2 {

    private String name;
    private byte type;
    private ParamSet info;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        name = packet.readString();
        type = packet.readByte();
        // skip an unused string field
        packet.readString();
        // Reading the dropped string first is what positions the reader at the ParamSet; removing
        // it would misalign this decode.
        info = Packer.unmarshalParams(packet);
        return null;
    }

    public String getName() {
        return name;
    }


    public ParamSet getInfo() {
        return info;
    }


    public byte getType() {
        return type;
    }
}
