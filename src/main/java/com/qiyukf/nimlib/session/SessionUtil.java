package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionUtil {

    /**
     * A message with no sender or time gets the current account and the current time.
     */
    public static void fill(SessionMessage message) {
        if (TextUtils.isEmpty(message.getFromAccount())) {
            message.setFromAccount(SdkContext.getAccount());
        }
        if (message.getTime() <= 0) {
            message.setTime(System.currentTimeMillis());
        }
    }

    /**
     * The messages to hand to the receive observers, less those of the session excludeSessionId;
     * none when notify is off.
     */
    public static List<IMMessage> pack(ArrayList<SessionMessage> messages, String excludeSessionId, boolean notify) {
        List<IMMessage> list = new ArrayList<>();
        if (!notify) {
            return list;
        }
        for (SessionMessage message : messages) {
            if (TextUtils.isEmpty(excludeSessionId) || !excludeSessionId.equals(message.getSessionId())) {
                list.add(message);
            }
        }
        return list;
    }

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

    /**
     * The inverse of mapToString; null for empty or malformed text.
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
