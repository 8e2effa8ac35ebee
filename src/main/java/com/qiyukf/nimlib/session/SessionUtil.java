package com.qiyukf.nimlib.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
     * The receiver: the team id for a team message, which is its session id; for a P2P message the
     * peer when this account sent it, else this account (the reverse of getPinSessionId).
     */
    public static String getToAccount(SessionMessage message) {
        if (message.getSessionType() == SessionTypeEnum.P2P && !TextUtils.equals(SdkContext.getAccount(), message.getFromAccount())) {
            return SdkContext.getAccount();
        }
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
     * The time of the newest message of the session the key names (see getSessionKey); 0 when the
     * session has none stored.
     */
    public static long getLastTime(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey) || sessionKey.indexOf('|') < 0) {
            return 0;
        }
        int split = sessionKey.indexOf('|');
        return getRecentTime(sessionKey.substring(split + 1), sessionKey.substring(0, split));
    }

    /**
     * The time the recent-session list holds for the session; 0 when it holds none.
     */
    private static long getRecentTime(String sessionId, String sessionType) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT time FROM lstmsg WHERE uid=? AND sessiontype=?", new String[]{sessionId, sessionType});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored read receipts of the given sessions, by session id; sessions with none are left
     * out.
     */
    public static Map<String, SessionReceipt> getReceiptsByIds(List<String> sessionIds) {
        Map<String, SessionReceipt> receipts = new HashMap<>();
        if (sessionIds.isEmpty()) {
            return receipts;
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < sessionIds.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT session_id,time,max_time FROM message_receipt WHERE session_id IN (" + marks + ")",
                sessionIds.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                receipts.put(cursor.getString(0), new SessionReceipt(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return receipts;
    }

    /**
     * Stores the messages not stored yet and gives each its local id. Returns the uuids of those
     * already stored, which are left as they are.
     */
    public static Set<String> saveMessages(List<SessionMessage> messages) {
        Set<String> stored = new HashSet<>();
        for (SessionMessage message : messages) {
            SessionMessage old = queryStoredMessage(message.getUuid());
            if (old != null) {
                stored.add(message.getUuid());
                message.setLocalId(old.getLocalId());
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("uuid", message.getUuid());
            values.put("id", message.getSessionId());
            values.put("sessiontype", message.getSessionType() == null ? SessionTypeEnum.None.getValue() : message.getSessionType().getValue());
            values.put("fromid", message.getFromAccount());
            values.put("msgtype", message.getMsgType() == null ? 0 : message.getMsgType().getValue());
            values.put("status", message.getStatus() == null ? MsgStatusEnum.sending.getValue() : message.getStatus().getValue());
            values.put("time", message.getTime());
            values.put("serverid", message.getServerId());
            values.put("content", message.getContent());
            values.put("callbackext", message.getCallbackExtension());
            values.put("inblacklist", message.isInBlackList() ? 1 : 0);
            message.setLocalId(DatabaseManager.getInstance().getDatabase().getWritableDatabase().insert("msghistory", null, values));
        }
        return stored;
    }

    /**
     * The stored message with this uuid, else the one the chat's MsgService holds; null when
     * neither has it.
     */
    public static IMMessage queryMessageByUuid(String uuid) {
        SessionMessage stored = queryStoredMessage(uuid);
        MsgService service = NIMClient.getService(MsgService.class);
        return stored != null || service == null || uuid == null ? stored : service.queryMessageByUuid(uuid);
    }

    private static SessionMessage queryStoredMessage(String uuid) {
        if (uuid == null) {
            return null;
        }
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT messageid,uuid,id,sessiontype,fromid,msgtype,status,time,serverid,content,callbackext,inblacklist"
                        + " FROM msghistory WHERE uuid=?", new String[]{uuid});
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            SessionMessage message = new SessionMessage();
            message.setLocalId(cursor.getLong(0));
            message.setUuid(cursor.getString(1));
            message.setSessionId(cursor.getString(2));
            message.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(3)));
            message.setFromAccount(cursor.getString(4));
            message.setMsgType(cursor.getInt(5));
            message.setStatus(MsgStatusEnum.statusOfValue(cursor.getInt(6)));
            message.setTime(cursor.getLong(7));
            message.setServerId(cursor.getLong(8));
            message.setContent(cursor.getString(9));
            message.setCallbackExtension(cursor.getString(10));
            message.setInBlackList(cursor.getInt(11) == 1);
            return message;
        } finally {
            cursor.close();
        }
    }

    public static void updateMessageStatus(long localId, int status, long time, long serverId) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE msghistory SET status=?, time=?, serverid=? WHERE messageid=?",
                new Object[]{status, time, serverId, localId});
    }

    public static void updateInBlackList(long localId, boolean inBlackList) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE msghistory SET inblacklist=? WHERE messageid=?", new Object[]{inBlackList ? 1 : 0, localId});
    }

    /**
     * The newest message of the session, as the recent-session list holds it; null when the
     * session has none.
     */
    public static SessionMessage queryLastMessage(String sessionId, int sessionType) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT messageId FROM lstmsg WHERE uid=? AND sessiontype=?",
                new String[]{sessionId, String.valueOf(sessionType)});
        try {
            return cursor.moveToNext() ? (SessionMessage) queryMessageByUuid(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets the status of the message's recent-session entry; the time only when it is positive.
     */
    public static void updateRecentStatus(SessionMessage message, MsgStatusEnum status, long time) {
        String[] where = {message.getSessionId(), String.valueOf(message.getSessionType().getValue())};
        ContentValues values = new ContentValues();
        values.put("msgstatus", status.getValue());
        if (time > 0) {
            values.put("time", time);
        }
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().update("lstmsg", values, "uid=? AND sessiontype=?", where);
    }

    /**
     * Hands a message new to this client to the receive observers.
     */
    public static void handleNewMessage(SessionMessage message) {
        ArrayList<SessionMessage> messages = new ArrayList<>(1);
        messages.add(message);
        ObserverDispatcher.notify(MsgServiceObserve.class.getSimpleName() + "/observeReceiveMessage", pack(messages, null, true));
    }

    /**
     * Makes each message its session's newest in the recent-session list, unless the list holds a
     * newer one. Returns the messages that became the newest; none when notify is off. The tree
     * gives no use for the text passed along with them.
     */
    public static List<IMMessage> updateRecentSessions(List<SessionMessage> messages, String text, boolean notify) {
        List<IMMessage> updated = new ArrayList<>();
        for (SessionMessage message : messages) {
            String[] where = {message.getSessionId(), String.valueOf(message.getSessionType().getValue())};
            if (getRecentTime(where[0], where[1]) > message.getTime()) {
                continue;
            }
            DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                    "INSERT OR REPLACE INTO lstmsg (uid,sessiontype,messageId,msgstatus,time) VALUES (?,?,?,?,?)",
                    new Object[]{where[0], where[1], message.getUuid(),
                            message.getStatus() == null ? MsgStatusEnum.sending.getValue() : message.getStatus().getValue(),
                            message.getTime()});
            if (notify) {
                updated.add(message);
            }
        }
        return updated;
    }

    /**
     * Stores the message; for one already stored, the sender, time, server id and content are
     * rewritten and the stored status is kept.
     */
    public static void saveMessage(IMMessage message) {
        SessionMessage msg = (SessionMessage) message;
        if (saveMessages(Collections.singletonList(msg)).isEmpty()) {
            return;
        }
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE msghistory SET fromid=?, time=?, serverid=?, content=? WHERE messageid=?",
                new Object[]{msg.getFromAccount(), msg.getTime(), msg.getServerId(), msg.getContent(), msg.getLocalId()});
    }

    /**
     * The unread messages stored for the message's session. Every caller passes true, and nothing
     * in the tree tells what false would change, so the flag is not read.
     */
    public static int getUnreadCount(SessionMessage message, boolean flag) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT count(*) FROM msghistory WHERE id=? AND sessiontype=? AND status=?",
                new String[]{message.getSessionId(), String.valueOf(message.getSessionType().getValue()),
                        String.valueOf(MsgStatusEnum.unread.getValue())});
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * False for a message stored as unread; true otherwise. Every caller passes true, and nothing
     * in the tree tells what false would change, so the flag is not read.
     */
    public static boolean isMessageRead(IMMessage message, boolean flag) {
        SessionMessage stored = (SessionMessage) queryMessageByUuid(message.getUuid());
        return stored == null || stored.getStatus() != MsgStatusEnum.unread;
    }

    /**
     * Takes the message out of its session's unread count: a stored unread message becomes read.
     */
    public static void removeMessage(IMMessage message) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "UPDATE msghistory SET status=? WHERE uuid=? AND status=?",
                new Object[]{MsgStatusEnum.read.getValue(), message.getUuid(), MsgStatusEnum.unread.getValue()});
    }

    /**
     * Records the message with this uuid as revoked.
     */
    public static void markRevoked(String uuid) {
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL(
                "INSERT OR IGNORE INTO revoke_record (uuid) VALUES (?)", new Object[]{uuid});
    }

    /**
     * The uuid when the message it names is recorded as revoked; null otherwise.
     */
    public static String findSessionKey(String uuid) {
        if (uuid == null) {
            return null;
        }
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT uuid FROM revoke_record WHERE uuid=?", new String[]{uuid});
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
