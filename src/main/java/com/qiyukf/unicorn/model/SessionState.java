/*
 * Mutable snapshot of the agent serving a session: group, nickname, avatar, staff type, online
 * flags, staff id and signature, all in public fields.
 */
package com.qiyukf.unicorn.model;

public class SessionState {
    public long groupId;
    public String nickname;
    public String avatar;
    public int staffType;
    public int onlineStatus;
    public boolean online;
    public long staffId;
    public String signature;
    /**
     * 1 while an agent serves the session (connected), 0 otherwise.
     */
    public int status;

    /**
     * The given id becomes staffId; every other field keeps its default until it is assigned.
     */
    public SessionState(long sessionId) {
        this.staffId = sessionId;
    }

    /**
     * Builds a one-line summary such as "id:42, staffType:1, staffId:0, groupId:7".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id:");
        sb.append(staffId);
        sb.append(", staffType:");
        sb.append(staffType);
        sb.append(", staffId:");
        sb.append(0);
        sb.append(", groupId:");
        sb.append(groupId);
        return sb.toString();
    }
}
