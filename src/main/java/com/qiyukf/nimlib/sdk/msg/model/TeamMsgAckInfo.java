/*
 * Read counts for one team message, built by one of three constructors. The first takes bare
 * counts, the second adds the newest reader, and the third takes two account lists whose sizes
 * become the counts. Fields the chosen constructor does not set stay null.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import java.util.List;

/**
 * Read receipts of one team message: how many members have read it and how many have not, and,
 * when the server sends them, who.
 */
public class TeamMsgAckInfo {

    private final String teamId;
    private final String msgId;
    private final int ackCount;
    private final int unAckCount;
    /**
     * Set only by the five-argument constructor; null otherwise.
     */
    private String newReaderAccount;
    private List<String> ackAccountList;
    private List<String> unAckAccountList;

    public TeamMsgAckInfo(String teamId, String msgId, int ackCount, int unAckCount) {
        this.teamId = teamId;
        this.msgId = msgId;
        this.ackCount = ackCount;
        this.unAckCount = unAckCount;
    }

    public TeamMsgAckInfo(String teamId, String msgId, int ackCount, int unAckCount, String newReaderAccount) {
        this(teamId, msgId, ackCount, unAckCount);
        this.newReaderAccount = newReaderAccount;
    }

    public TeamMsgAckInfo(String teamId, String msgId, List<String> ackAccountList, List<String> unAckAccountList) {
        // Counts come from the list sizes: three readers and two non-readers give 3 and 2. A null
        // list throws NullPointerException before any field is set.
        this(teamId, msgId, ackAccountList.size(), unAckAccountList.size());
        // The lists are stored as passed, without a copy, so later changes to them show through
        // the getters but not in the counts.
        this.ackAccountList = ackAccountList;
        this.unAckAccountList = unAckAccountList;
    }

    public String getTeamId() {
        return teamId;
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

    public String getNewReaderAccount() {
        return newReaderAccount;
    }

    public List<String> getAckAccountList() {
        return ackAccountList;
    }

    public List<String> getUnAckAccountList() {
        return unAckAccountList;
    }
}
