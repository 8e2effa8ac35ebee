package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

import java.util.Map;

public final class SessionUtil {

    /**
     * One key per conversation: the type code and the session id, e.g. "1|10086" for team 10086.
     */
    public static String getSessionKey(SessionTypeEnum sessionType, String sessionId) {
        if (sessionType == null || sessionId == null) {
            return null;
        }
        return sessionType.getValue() + "|" + sessionId;
    }

    public static String getSessionId(SessionMessage message) {
        return message.getSessionId();
    }

    /**
     * The receiver: the peer account for a P2P message, the team id for a team message; both are
     * the message's session id.
     */
    public static String getToAccount(SessionMessage message) {
        return message.getSessionId();
    }

    public static String mapToString(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map).toString();
    }
}
