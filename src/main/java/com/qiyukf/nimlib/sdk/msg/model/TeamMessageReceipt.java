package com.qiyukf.nimlib.sdk.msg.model;

/**
 * How many members of a team have read one message and how many have not.
 */
public class TeamMessageReceipt {

    private final String msgId;
    private final int ackCount;
    private final int unAckCount;

    /**
     * Keeps only the message id and both counts; the team id and the account lists are not carried
     * over.
     */
    public TeamMessageReceipt(TeamMsgAckInfo info) {
        this.msgId = info.getMsgId();
        this.ackCount = info.getAckCount();
        this.unAckCount = info.getUnAckCount();
    }

    public String getMsgId() {
        return msgId;
    }

    public int getAckCount() {
        return ackCount;
    }

    public int getUnAckCount() {
        return unAckCount;
    }
}
