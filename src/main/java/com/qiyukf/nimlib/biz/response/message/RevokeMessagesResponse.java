package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

/**
 * The revokes synced at login: a count and one param set per revoke (tags as in
 * RevokeMsgResponse), then the sync timestamp and a flag; flag 1 asks for the server ids back.
 */
public class RevokeMessagesResponse extends BaseResponse2 {

    private List<ParamSet> params;

    private long timestamp;

    private byte flag;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        int length = Packer.readVarint(packet);
        params = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            params.add(Packer.unmarshalParams(packet));
        }
        timestamp = packet.readLong();
        flag = packet.readByte();
        return null;
    }

    public List<ParamSet> getParams() {
        return params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte getFlag() {
        return flag;
    }
}
