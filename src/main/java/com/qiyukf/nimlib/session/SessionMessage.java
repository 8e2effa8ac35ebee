/*
 * Holds one chat message as a mutable record that implements IMMessage, filled by setters rather
 * than a constructor. SessionUtil creates and reads these records in several places: toIMMessage
 * builds one from wire tags, saveMessages and queryStoredMessage map it to and from msghistory
 * rows, and fill supplies a missing sender and time. The uuid is what identity checks and storage
 * lookups compare. The message type is kept as a raw int, and getConfig creates its defaults on
 * first use. localId holds meaning only after SessionUtil has stored the message or found it
 * stored.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomMessageConfig;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;

/**
 * The SDK's message record.
 */
public class SessionMessage implements IMMessage {

    /**
     * The identity of the message: isTheSame compares only this, and SessionUtil finds stored rows
     * by it, so two records with equal uuids count as one message.
     */
    private String uuid;

    private String sessionId;

    private SessionTypeEnum sessionType;

    private String fromAccount;

    /**
     * Kept as a raw int so a code with no matching MsgTypeEnum still survives in memory;
     * SessionUtil.saveMessages writes 0 for such a code, because getMsgType gives null for it.
     */
    private int msgType;

    /**
     * SessionUtil.saveMessages stores a null status as sending.
     */
    private MsgStatusEnum status;

    private MsgDirectionEnum direct;

    private AttachStatusEnum attachStatus;

    private MsgAttachment attachment;

    /**
     * Milliseconds; SessionUtil.fill replaces a value of zero or less with the current time.
     */
    private long time;

    private long serverId;

    private String content;

    private int env;

    private MsgThreadOption threadOption;

    private long quickCommentUpdateTime;

    private String pushContent;

    private CustomMessageConfig config;

    /**
     * The row id in the message history, set once the message is stored.
     */
    private long localId;

    /**
     * Stored as 1 or 0 in the inblacklist column, and read back as true only for 1.
     */
    private boolean inBlackList;

    private String callbackExtension;

    private String apnsExtension;

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * An unknown type value gives null.
     */
    public MsgTypeEnum getMsgType() {
        // Scans every constant on each call instead of caching the match, so the answer always
        // follows the current msgType.
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            if (type.getValue() == msgType) {
                return type;
            }
        }
        return null;
    }

    /**
     * Text the push and the status bar show instead of the message's own.
     */
    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    /**
     * Never null: a message without its own config uses the defaults.
     */
    public CustomMessageConfig getConfig() {
        // The default config is created once and kept, so changes made to the returned object stay
        // with this message.
        if (config == null) {
            config = new CustomMessageConfig();
        }
        return config;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnv() {
        return env;
    }

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    public void setThreadOption(MsgThreadOption threadOption) {
        this.threadOption = threadOption;
    }

    /**
     * A message with no thread option is the root of its own thread.
     */
    public boolean isThread() {
        return threadOption == null;
    }

    @Override
    public long getQuickCommentUpdateTime() {
        return quickCommentUpdateTime;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        // Only the uuid counts, so a copy with other content still matches, while a record with a
        // null uuid matches nothing, not even itself.
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    public MessageKey getMessageKey() {
        // Builds a new key on each call; the receiver comes from SessionUtil.getToAccount, which
        // reads the current account, so a received P2P message keys on this account as receiver.
        return new MessageKey(sessionType, fromAccount, SessionUtil.getToAccount(this), time, serverId, uuid);
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /**
     * The receiver had the sender on its blacklist when the message was sent.
     */
    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public String getCallbackExtension() {
        return callbackExtension;
    }

    public void setCallbackExtension(String callbackExtension) {
        this.callbackExtension = callbackExtension;
    }

    public void setApnsExtension(String apnsExtension) {
        this.apnsExtension = apnsExtension;
    }
}
