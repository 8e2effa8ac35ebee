/*
 * Posts message-status, recent-session and team-receipt changes to ObserverDispatcher, each under
 * a key made of the MsgServiceObserve simple name plus an observer path.
 */
package com.qiyukf.nimlib.invoke;

import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;

import java.util.List;

/**
 * Tells the message-service observers of changes, through ObserverDispatcher.
 */
public class ObserverNotifier {

    public static void notifyMsgStatus(IMMessage message) {
        // The key becomes "MsgServiceObserve/observeMsgStatus", but ObserverDispatcher posts only
        // the event, so observers receive it by the event's type; Dispatcher drops a null message.
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeMsgStatus", message);
    }

    public static void notifyRecentSessions(List<?> sessions) {
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeRecentContact", sessions);
    }

    public static void notifyTeamReceipts(List<TeamMessageReceipt> receipts) {
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeTeamMessageReceipt", receipts);
    }
}
