/*
 * Packs a string id and a long time into a ParamSet for service 8, command 30, adding a third
 * entry only when the flag is false.
 */
package com.qiyukf.nimlib.j.l.teamattr;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * 带flag的一个string+一个long
 */
public class FlaggedLongPacket extends BaseRequest {

    private ParamSet params = new ParamSet();

    public FlaggedLongPacket(String teamId, Long updateTime, boolean flag) {
        params.putString(0, teamId);
        params.putLong(1, updateTime);
        // A false flag puts tag 2 = 1; a true flag leaves tag 2 out, so the set then carries only
        // tags 0 and 1.
        if (!flag) {
            params.putInt(2, 1);
        }
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter attachment = new PackWriter();
        params.marshal(attachment);
        return attachment;
    }

    @Override
    public byte getCommandId() {
        return 30;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }
}
