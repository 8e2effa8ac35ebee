/*
 * Decodes command 30 of service 8 as one parameter set followed by two string lists. These are
 * combined into a single TeamMsgAckInfo, with the team id taken from key 104.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.List;

@Command(command = "30", service = 8)
public class TeamMsgAckSingleResponse extends BaseResponse {

    private String teamId;
    private TeamMsgAckInfo ack;


    @Override
    public PackReader parse(PackReader reader) throws Exception {
        ParamSet ps = Packer.unmarshalParams(reader);
        this.teamId = ps.getString(104);

        // The first list read fills ackAccountList and the second fills unAckAccountList, and they
        // are passed in that order, so swapping the reads would swap the two groups.
        List<String> ackAccountList = Packer.unmarshalStringList(reader);
        List<String> unAckAccountList = Packer.unmarshalStringList(reader);

        this.ack = new TeamMsgAckInfo(
                String.valueOf(ps.getLong(0)), ps.getString(102),
                ackAccountList, unAckAccountList
        );

        return null;
    }

    public String getTeamId() {
        return teamId;
    }

    public TeamMsgAckInfo getAck() {
        return ack;
    }

}
