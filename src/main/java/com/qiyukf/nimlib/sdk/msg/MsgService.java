package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * The stored chat history.
 */
public interface MsgService {
    /**
     * Takes the message itself; queryMessageByUuid gives the message for a uuid.
     */
    void deleteChattingHistory(IMMessage message);

    /**
     * The stored message with this uuid; null when there is none.
     */
    IMMessage queryMessageByUuid(String uuid);

    void migrateMessages(String fromAccount, String toAccount, boolean overwrite);
}
