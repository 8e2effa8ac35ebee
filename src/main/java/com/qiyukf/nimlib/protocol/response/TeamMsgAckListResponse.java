/*
 * Decodes command 29 of service 8 as a varint count of parameter sets, turning each one into a
 * TeamMsgAckInfo in list order.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.List;

@Command(command = "29", service = 8)
public class TeamMsgAckListResponse extends BaseResponse {

    private List<TeamMsgAckInfo> acks;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        int length = Packer.readVarint(reader);
        acks = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
            ParamSet ps = Packer.unmarshalParams(reader);

            // Key 0 is read as a long and turned into its decimal string, so a long 42 becomes
            // "42". Keys 102, 100 and 101 supply a string and two ints, passed in that order.
            TeamMsgAckInfo info = new TeamMsgAckInfo(String.valueOf(ps.getLong(0)), ps.getString(102), ps.getInt(100), ps.getInt(101));
            acks.add(info);
        }

        return null;
    }

    public List<TeamMsgAckInfo> getAcks() {
        return acks;
    }
}
