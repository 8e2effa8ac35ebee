package com.qiyukf.nimlib.log;

import okhttp3.WebSocket;

/**
 * Live log view: lines are also sent over a web socket while one is open.
 */
public class LogWs {

    private static volatile WebSocket socket;

    public static void sendLog(String line) {
        // Read the volatile field once, so the null check and the send use the same socket.
        WebSocket target = socket;
        if (target != null) {
            target.send(line);
        }
    }
}
