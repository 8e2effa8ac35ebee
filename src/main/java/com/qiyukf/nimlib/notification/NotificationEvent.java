/*
 * Holds an integer event type fixed at construction, plus an optional list of session ack infos
 * set afterwards, for passing to a notification style's dispatch.
 */
package com.qiyukf.nimlib.notification;

import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;

import java.util.List;

public class NotificationEvent {
    private List<SessionAckInfo> ackInfos;

    private final int type;

    public NotificationEvent(int type) {
        this.type = type;
    }

    public List<SessionAckInfo> getAckInfos() {
        return ackInfos;
    }

    public int getType() {
        return type;
    }

    public void setAckInfos(List<SessionAckInfo> ackInfos) {
        this.ackInfos = ackInfos;
    }
}
