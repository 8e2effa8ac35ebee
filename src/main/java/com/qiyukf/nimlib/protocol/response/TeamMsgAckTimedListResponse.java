/*
 * Decodes command 31 of service 8 the same way as command 29, reading a varint count of parameter
 * sets, but each TeamMsgAckInfo also takes the string under key 103.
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

@Command(command = "31", service = 8)
public class TeamMsgAckTimedListResponse extends BaseResponse {

    private List<TeamMsgAckInfo> acks;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        int length = Packer.readVarint(reader);
        acks = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
            ParamSet ps = Packer.unmarshalParams(reader);

            // Key 0 is a long rendered as a decimal string, keys 102 and 103 are strings, and keys
            // 100 and 101 are ints, passed in that argument order.
            TeamMsgAckInfo info = new TeamMsgAckInfo(
                    String.valueOf(ps.getLong(0)), ps.getString(102),
                    ps.getInt(100), ps.getInt(101),
                    ps.getString(103)
            );
            acks.add(info);
        }

        return null;
    }

    public List<TeamMsgAckInfo> getAcks() {
        return acks;
    }
}
