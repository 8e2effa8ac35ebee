/*
 * Five values naming a thread's root message. They are set once in the constructor and read
 * through getters, and there are no setters.
 */
package com.qiyukf.nimlib.sdk.msg.model;

/**
 * Points a thread reply at the root message of its thread.
 */
public class MsgThreadOption {

    private String threadMsgFromAccount;
    private String threadMsgToAccount;
    private long threadMsgTime;
    private long threadMsgIdServer;
    private String threadMsgIdClient;

    /**
     * Arguments map in order: serverId becomes the server id and uuid becomes the client id.
     * Nothing is checked, so nulls and zeros are kept as given.
     */
    public MsgThreadOption(String fromAccount, String toAccount, long time, long serverId, String uuid) {
        this.threadMsgFromAccount = fromAccount;
        this.threadMsgToAccount = toAccount;
        this.threadMsgTime = time;
        this.threadMsgIdServer = serverId;
        this.threadMsgIdClient = uuid;
    }

    public String getThreadMsgFromAccount() {
        return threadMsgFromAccount;
    }

    public String getThreadMsgToAccount() {
        return threadMsgToAccount;
    }

    public long getThreadMsgTime() {
        return threadMsgTime;
    }

    public long getThreadMsgIdServer() {
        return threadMsgIdServer;
    }

    public String getThreadMsgIdClient() {
        return threadMsgIdClient;
    }
}
