package com.qiyukf.unicorn.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.account.attachment.event.EvaluationAttachment;
import com.qiyukf.unicorn.account.attachment.evaluate.EvaluateAttachment;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.http.ConfigApi;
import com.qiyukf.unicorn.model.SessionState;
import com.qiyukf.unicorn.model.message.TextProvider;
import com.qiyukf.unicorn.notify.NotifyElement;
import com.qiyukf.unicorn.notify.NotifyJson;
import com.qiyukf.unicorn.notify.template.TemplateRegistry;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.task.ToastUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The visitor's session with the customer service: opened with the consult source it starts
 * from, it sends the visitor's messages to the service and receives the agent's, which it hands to
 * the chat screen on the main thread. Also serves the stored history (MsgService) and message
 * status (YsfService) for this session.
 */
public class SessionHelper implements MsgService, YsfService {

    /**
     * The chat screen's side of the session.
     */
    public interface Observer {
        void onIncomingMessages(List<IMMessage> messages);

        void onMessageStatusChanged(IMMessage message);
    }

    private static final Logger logger = LoggerFactory.getLogger(SessionHelper.class);

    /**
     * requestSession waits this long for the account: 10000 ms, which is 10 s.
     */
    private static final long LOGIN_WAIT_MILLIS = 10000;

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    /**
     * One key per user id, e.g. "account_of_42" for user 42.
     */
    private static final String KEY_ACCOUNT_OF = "account_of_";

    /**
     * Read and written under the class lock. At most one session is current at a time.
     */
    private static SessionHelper current;

    /**
     * Every session the service opened in this process, open or closed, by its id.
     */
    private static final Map<String, SessionHelper> sessions = new HashMap<>();

    /**
     * Status changes and incoming messages reach the observer through this handler, on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread: the session request runs first, so sends queued after it see the id once it
     * has arrived.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * The visitor's, the agent's and local messages, in the order they were added.
     */
    private final List<IMMessage> history = new ArrayList<>();
    private final ConsultSource source;
    /**
     * volatile because the sender thread sets it and callers and the poller read it. It is null
     * until the service answers.
     */
    private volatile String sessionId;
    private volatile String staffAccount;
    /**
     * Once true it stays true. The poller stops at its next loop check.
     */
    private volatile boolean closed;
    private Observer observer;
    /**
     * status is 0 while idle or closed and 1 once an agent message has arrived.
     */
    private final SessionState state = new SessionState(0);
    /**
     * A non-null id marks the session as evaluated. getEvaluateState reads it.
     */
    private volatile String evaluateMessageId;

    private SessionHelper(ConsultSource source) {
        this.source = source;
    }

    public static synchronized SessionHelper getCurrent() {
        return current;
    }

    /**
     * Opens a session from source, closing the one before; it asks the service for a session in
     * the background, then keeps fetching the agent's messages until closed.
     */
    public static synchronized SessionHelper open(ConsultSource source) {
        // Closing first shuts down the old sender, so its queued sends are dropped. The old
        // session stays in sessions.
        if (current != null) {
            current.close();
        }
        current = new SessionHelper(source);
        // From here on both services resolve to the new session.
        NIMClient.registerService(MsgService.class, current);
        NIMClient.registerService(YsfService.class, current);
        // The request runs off the caller's thread, so sessionId is still null when open returns.
        current.sender.execute(current::requestSession);
        return current;
    }

    /**
     * The app's user as the SDK keeps it across launches: id, profile, data, auth token, and the
     * account each user id was last logged in with. A null value removes the entry.
     */
    private static SharedPreferences userPreferences() {
        return SdkContext.getContext().getSharedPreferences("UnicornUser", Context.MODE_PRIVATE);
    }

    public static String getAccountByUserId(String userId) {
        // Null when no account was saved for this user id.
        return userPreferences().getString(KEY_ACCOUNT_OF + userId, null);
    }

    public static void saveAccountOfUser(String userId, String account) {
        userPreferences().edit().putString(KEY_ACCOUNT_OF + userId, account).apply();
    }

    public static void setUserId(String userId) {
        userPreferences().edit().putString(KEY_USER_ID, userId).apply();
    }

    public static void setUserProfile(String profile) {
        userPreferences().edit().putString(KEY_USER_PROFILE, profile).apply();
    }

    public static void saveUserData(String data) {
        userPreferences().edit().putString(KEY_USER_DATA, data).apply();
    }

    public static void saveAuthToken(String authToken) {
        userPreferences().edit().putString(KEY_AUTH_TOKEN, authToken).apply();
    }

    /**
     * The staff member serving the open session, once the service named one; else null.
     */
    public static synchronized String getCurrentStaffAccount() {
        return current == null ? null : current.staffAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ConsultSource getSource() {
        return source;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public List<IMMessage> getMessages() {
        // The live list, not a copy: changing it changes the session's history.
        return history;
    }

    /**
     * The session the service opened under this id; null when there is none.
     */
    static synchronized SessionHelper find(String sessionId) {
        // Closed sessions are found too, because close does not remove them.
        return sessions.get(sessionId);
    }

    /**
     * 0: the session can't be evaluated (no such session), 2: it has been evaluated, 1: it can be.
     */
    public static int getEvaluateState(String sessionId) {
        SessionHelper session = find(sessionId);
        if (session == null) {
            return 0;
        }
        // A session counts as evaluated only once addEvaluation has stored its message id.
        return session.evaluateMessageId != null ? 2 : 1;
    }

    /**
     * Uuid of the message that holds the session's evaluation; null before it is evaluated.
     */
    public static String getEvaluateMessageId(String sessionId) {
        SessionHelper session = find(sessionId);
        return session == null ? null : session.evaluateMessageId;
    }

    SessionState getState() {
        return state;
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Keeps the visitor's evaluation as a message of this session, which from then on counts as
     * evaluated.
     */
    IMMessage addEvaluation(EvaluateAttachment attachment) {
        // The cast holds because createTextMessage always builds a SessionMessage. It lends its
        // uuid, session and sender, then the type becomes custom.
        SessionMessage message = (SessionMessage) createTextMessage(null);
        message.setMsgType(MsgTypeEnum.custom.getValue());
        message.setAttachment(attachment);
        // Marked success at once because the evaluation is kept here, not sent.
        message.setStatus(MsgStatusEnum.success);
        history.add(message);
        // Set last, so the session reads as evaluated only after the message is in the history.
        evaluateMessageId = message.getUuid();
        return message;
    }

    public void close() {
        // Set first, so the poller and any main-thread post already queued see the close.
        closed = true;
        state.status = 0;
        // Drops sends still queued. The poller is not on this executor and ends on closed.
        sender.shutdownNow();
    }

    /**
     * A text message from the visitor in this session.
     */
    public IMMessage createTextMessage(String text) {
        SessionMessage message = new SessionMessage();
        // A fresh random uuid. queryMessageByUuid looks messages up by it.
        message.setUuid(UUID.randomUUID().toString());
        message.setSessionType(SessionTypeEnum.Ysf);
        // The id as it is now, null before the service answered. The send itself uses the
        // session's id at run time.
        message.setSessionId(sessionId);
        message.setMsgType(MsgTypeEnum.text.getValue());
        message.setContent(text);
        message.setDirect(MsgDirectionEnum.Out);
        // The sender is the account from com.qiyukf.nimlib.SdkContext, not from this package's
        // SdkContext.
        message.setFromAccount(com.qiyukf.nimlib.SdkContext.getAccount());
        message.setTime(System.currentTimeMillis());
        return message;
    }

    /**
     * Whether the visitor can send now: a session is open and the service gave it an id. With
     * tip, a refusal also says so in a toast.
     */
    public static boolean checkSendable(boolean tip) {
        SessionHelper session = getCurrent();
        // An open session that has no id yet still counts as not sendable.
        boolean sendable = session != null && session.sessionId != null;
        if (!sendable && tip) {
            ToastUtils2.showLongToast(R.string.ysf_send_card_error);
        }
        return sendable;
    }

    /**
     * Sends the message in the open session.
     */
    public static void sendMessage(IMMessage message) {
        // With no session open, getCurrent is null and this throws. SessionManager.sendMessage
        // checks first.
        getCurrent().sendMessage(message, false);
    }

    /**
     * Sends the message (again, with resend); it is sending until the service answers, then
     * success or fail.
     */
    public void sendMessage(IMMessage message, boolean resend) {
        if (!resend) {
            // A resend is already in the history, so it is not added twice.
            history.add(message);
        }
        message.setStatus(MsgStatusEnum.sending);
        sender.execute(() -> {
            // The status is fail unless the post returns. A null sessionId at run time also fails
            // without a request.
            MsgStatusEnum status = MsgStatusEnum.fail;
            try {
                if (sessionId != null) {
                    JSONObject body = new JSONObject();
                    body.put("sessionId", sessionId);
                    body.put("uuid", message.getUuid());
                    body.put("text", message.getContent());
                    if (message.getAttachment() != null) {
                        // The attachment goes as parsed JSON, built with send set to true.
                        body.put("attachment", new JSONObject(message.getAttachment().toJson(true)));
                    }
                    ConfigApi.post("/message", body);
                    status = MsgStatusEnum.success;
                }
            } catch (Exception e) {
                logger.info("send message failed", e);
            }
            MsgStatusEnum result = status;
            // The status is set on the main thread, just before the observer hears of it.
            mainHandler.post(() -> {
                message.setStatus(result);
                if (observer != null) {
                    observer.onMessageStatusChanged(message);
                }
            });
        });
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        for (int i = 0; i < history.size(); i++) {
            // Removes the first match only. A message not in the history changes nothing.
            if (history.get(i).isTheSame(message)) {
                history.remove(i);
                return;
            }
        }
    }

    /**
     * Looks in this session's history, then in those of the other sessions the service opened.
     */
    @Override
    public IMMessage queryMessageByUuid(String uuid) {
        List<SessionHelper> all;
        synchronized (SessionHelper.class) {
            // The sessions are copied under the lock and searched without it.
            all = new ArrayList<>(sessions.values());
        }
        // This session goes first and is not searched twice. It is searched even if the service
        // never gave it an id.
        all.remove(this);
        all.add(0, this);
        for (SessionHelper session : all) {
            for (IMMessage message : session.history) {
                // A null uuid throws here.
                if (uuid.equals(message.getUuid())) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * The visitor's messages sent as fromAccount become toAccount's; they are moved in place, so
     * there is nothing left to overwrite.
     */
    @Override
    public void migrateMessages(String fromAccount, String toAccount, boolean overwrite) {
        for (IMMessage message : history) {
            // Every entry in the history must be a SessionMessage, or this cast throws.
            SessionMessage stored = (SessionMessage) message;
            if (fromAccount.equals(stored.getFromAccount())) {
                stored.setFromAccount(toAccount);
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean needUpdate) {
        for (IMMessage stored : history) {
            if (stored.isTheSame(message)) {
                // Every match is updated, not just the first.
                stored.setStatus(message.getStatus());
            }
        }
    }

    /**
     * The history holds the messages themselves, so their attachments are already up to date.
     */
    @Override
    public void updateMessage(IMMessage message, boolean immediately) {
        updateIMMessageStatus(message, immediately);
    }

    /**
     * Keeps a message made on this side (not sent) in the history; with needUpdate the chat
     * screen shows it. Nothing waits on it, so there is no future.
     */
    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needUpdate) {
        // Added even when the same message is already in the history.
        history.add(message);
        if (needUpdate && observer != null) {
            List<IMMessage> messages = new ArrayList<>();
            messages.add(message);
            observer.onIncomingMessages(messages);
        }
        // Callers get null, not a future.
        return null;
    }

    private void requestSession() {
        try {
            JSONObject body = new JSONObject();
            // Waits up to LOGIN_WAIT_MILLIS for the account before asking for a session.
            body.put("account", AccountManager.getInstance().awaitAccount(LOGIN_WAIT_MILLIS));
            body.put("uri", source.uri);
            body.put("title", source.title);
            body.put("custom", source.custom);
            JSONObject answer = ConfigApi.post("/session", body);
            // getString throws when the answer has no sessionId. The catch then ends the request
            // before any poller starts.
            String id = answer.getString("sessionId");
            synchronized (SessionHelper.class) {
                // Mapped before the id is published, so find works as soon as sessionId is set.
                sessions.put(id, this);
            }
            sessionId = id;
            JSONObject staff = answer.optJSONObject("staff");
            if (staff != null) {
                // A staff object without an id throws here. The session keeps its id, but no
                // poller starts.
                String staffId = staff.getString("id");
                SdkContext.getStaffInfoProvider().addStaff(staffId, staff.optString("name"),
                        staff.optString("avatar"), staff.optString("groupId"));
                // named only once the provider knows the staff member
                staffAccount = staffId;
                state.nickname = staffId;
            }
        } catch (Exception e) {
            logger.info("session request failed", e);
            // No poller starts after a failure, so no agent messages arrive for this session.
            return;
        }
        Thread poller = new Thread(this::receive, "Unicorn-session");
        // A daemon thread, so it does not keep the process alive.
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Fetches the agent's messages after the last one received, until the session closes.
     */
    private void receive() {
        // The service's cursor: 0 asks from the start, and after that each answer's "next" is
        // used.
        int next = 0;
        while (!closed) {
            try {
                JSONObject answer = ConfigApi.get("/poll?sessionId=" + sessionId + "&after=" + next);
                JSONArray array = answer.getJSONArray("messages");
                next = answer.getInt("next");
                // An empty page posts nothing, and the loop asks again at once.
                if (array.length() > 0) {
                    List<IMMessage> messages = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        messages.add(toMessage(array.getJSONObject(i)));
                    }
                    // The history grows on the main thread, in the order the pages arrive.
                    mainHandler.post(() -> {
                        history.addAll(messages);
                        // An agent has answered: the session is connected until it closes.
                        if (!closed) {
                            state.status = 1;
                        }
                        if (observer != null) {
                            observer.onIncomingMessages(messages);
                        }
                    });
                }
            } catch (Exception e) {
                logger.info("receive failed", e);
                try {
                    // Waits one second after a failure before asking again.
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    // If interrupted while waiting, the poller stops for good.
                    return;
                }
            }
        }
    }

    /**
     * An agent message: {"type":"text","text":...}, {"type":"template","template":{...}} or the
     * request to evaluate the service, {"type":"evaluation","content":...}.
     */
    private SessionMessage toMessage(JSONObject json) {
        SessionMessage message = new SessionMessage();
        // Each message from the service gets a fresh local uuid.
        message.setUuid(UUID.randomUUID().toString());
        message.setSessionType(SessionTypeEnum.Ysf);
        message.setSessionId(sessionId);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        message.setTime(System.currentTimeMillis());
        // A missing or unknown type falls through to a text message.
        if ("template".equals(json.optString("type"))) {
            message.setMsgType(MsgTypeEnum.custom.getValue());
            // A missing "template" object passes a NotifyJson holding null.
            NotifyElement template = TemplateRegistry.getInstance().parseJson(new NotifyJson(json.optJSONObject("template")));
            message.setAttachment(template);
            // a template that stands as plain text is listed with its display text
            if (template instanceof TextProvider) {
                message.setContent(((TextProvider) template).getDisplayText(SdkContext.getContext()));
            }
        } else if ("evaluation".equals(json.optString("type"))) {
            EvaluationAttachment attachment = new EvaluationAttachment();
            attachment.fromJson(json);
            message.setMsgType(MsgTypeEnum.custom.getValue());
            message.setAttachment(attachment);
        } else {
            message.setMsgType(MsgTypeEnum.text.getValue());
            message.setContent(json.optString("text"));
        }
        return message;
    }
}
