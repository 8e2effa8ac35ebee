/*
 * Converts team message ack lists into TeamMessageReceipt objects and hands them to
 * TeamReceiptManager. Other response types are ignored.
 */
package com.qiyukf.nimlib.handler.response;

import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.response.TeamMsgAckTimedListResponse;
import com.qiyukf.nimlib.team.TeamReceiptManager;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群已读回执的handler
 */

public class TeamReceiptHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (response instanceof TeamMsgAckTimedListResponse) {
            List<TeamMsgAckInfo> receipts = ((TeamMsgAckTimedListResponse) response).getAcks();
            sendTeamReceipts(receipts);
        }
    }

    /**
     * Static and synchronized, so calls from any caller are serialized on the class. A null list
     * is ignored, while an empty list still passes an empty receipt list to the manager.
     */
    public static synchronized void sendTeamReceipts(List<TeamMsgAckInfo> teamMsgAckInfos) {
        if (teamMsgAckInfos != null) {
            List<TeamMessageReceipt> teamMessageReceipts = new ArrayList<>(teamMsgAckInfos.size());
            for (TeamMsgAckInfo info : teamMsgAckInfos) {
                teamMessageReceipts.add(new TeamMessageReceipt(info));
            }
            TeamReceiptManager.getInstance().onReceipts(teamMessageReceipts);
        }
    }
}
