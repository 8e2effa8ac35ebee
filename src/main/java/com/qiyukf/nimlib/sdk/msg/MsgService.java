package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * The stored chat history.
 */
public interface MsgService {
    void deleteChattingHistory(IMMessage message);

    void migrateMessages(String fromAccount, String toAccount, boolean overwrite);
}
