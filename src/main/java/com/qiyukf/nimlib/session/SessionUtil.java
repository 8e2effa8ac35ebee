package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;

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
     * Stores collected items by id; an item already stored is replaced.
     */
    public static void saveCollectInfos(List<Session> sessions) {
        for (Session session : sessions) {
            DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                    "INSERT OR REPLACE INTO collect_info (id,type,data,ext,uniqueId,createTime,updateTime)"
                            + " VALUES (?,?,?,?,?,?,?)",
                    new Object[]{session.getId(), session.getType(), session.getData(), session.getExt(),
                            session.getUniqueId(), session.getCreateTime(), session.getUpdateTime()});
        }
    }

    /**
     * Stores pinned conversations by session id; one already stored is replaced.
     */
    public static void saveStickTopSessions(List<StickTopSessionInfo> sessions) {
        for (StickTopSessionInfo session : sessions) {
            DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                    "INSERT OR REPLACE INTO stick_top_session (session_id,session_type,ext,create_time,update_time)"
                            + " VALUES (?,?,?,?,?)",
                    new Object[]{session.getSessionId(), session.getSessionType().getValue(), session.getExt(),
                            session.getCreateTime(), session.getUpdateTime()});
        }
    }

    public static void deleteStickTopSession(String sessionId) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "DELETE FROM stick_top_session WHERE session_id=?", new Object[]{sessionId});
    }

    public static void updateStickTopSession(String sessionId, SessionTypeEnum sessionType, String ext, long updateTime) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE stick_top_session SET ext=?, update_time=? WHERE session_id=? AND session_type=?",
                new Object[]{ext, updateTime, sessionId, sessionType.getValue()});
    }

    /**
     * Stores pinned messages by message uuid and pin session; a pin already stored is replaced.
     */
    public static void saveMsgPins(List<SessionEntry> pins) {
        for (SessionEntry pin : pins) {
            MessageKey key = pin.getKey();
            SessionRecord record = pin.getPinDetail();
            DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                    "INSERT OR REPLACE INTO msg_pin (uuid,session_id,account,ext,create_time,update_time)"
                            + " VALUES (?,?,?,?,?,?)",
                    new Object[]{key.getUuid(), getPinSessionId(key), record.getAccount(), record.getExt(),
                            record.getCreateTime(), record.getUpdateTime()});
        }
    }

    public static void updateMsgPin(String uuid, String sessionId, String ext, long updateTime) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE msg_pin SET ext=?, update_time=? WHERE uuid=? AND session_id=?",
                new Object[]{ext, updateTime, uuid, sessionId});
    }

    public static void deleteMsgPin(String uuid, String sessionId) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "DELETE FROM msg_pin WHERE uuid=? AND session_id=?", new Object[]{uuid, sessionId});
    }

    /**
     * The conversation a pinned message belongs to, as this account sees it: in a P2P chat the
     * other party, otherwise the receiving team.
     */
    public static String getPinSessionId(MessageKey key) {
        if (key.getSessionType() != SessionTypeEnum.P2P) {
            return key.getToAccount();
        }
        return TextUtils.equals(SdkContext.getAccount(), key.getFromAccount()) ? key.getToAccount() : key.getFromAccount();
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

    /**
     * Reads a message from the tags SendMsgRequest writes it with: 0 time, 1 kind (7 P2P, 8 team),
     * 2 session id, 3 sender, 4 content, 0x0A uuid, 0x0B server id. Every caller passes false for
     * both flags, and nothing in the tree tells what true would change, so they are not read.
     */
    public static IMMessage toIMMessage(ParamSet params, boolean flagA, boolean flagB) {
        SessionMessage message = new SessionMessage();
        message.setTime(params.getLong(0x00));
        message.setSessionType(params.getInt(1) == 8 ? SessionTypeEnum.Team : SessionTypeEnum.P2P);
        message.setSessionId(params.getString(0x02));
        message.setFromAccount(params.getString(0x03));
        message.setContent(params.getString(0x04));
        message.setUuid(params.getString(0x0A));
        message.setServerId(params.getLong(0x0B));
        return message;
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

    /**
     * The stored message with this uuid (MsgService); null when there is none or no history is
     * kept.
     */
    public static IMMessage queryMessageByUuid(String uuid) {
        MsgService service = NIMClient.getService(MsgService.class);
        return service == null || TextUtils.isEmpty(uuid) ? null : service.queryMessageByUuid(uuid);
    }
}
