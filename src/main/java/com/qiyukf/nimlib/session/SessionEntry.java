/*
 * Pairs a MessageKey with its SessionRecord, both fixed at construction; saveMsgPins takes uuid
 * and session from the key and the stored columns from getPinDetail.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

import java.io.Serializable;

/**
 * A message key with the record that belongs to it.
 */
public class SessionEntry implements Serializable {

    private final MessageKey key;
    private final SessionRecord record;

    public SessionEntry(MessageKey key, SessionRecord record) {
        this.key = key;
        this.record = record;
    }

    public MessageKey getKey() {
        return key;
    }

    public SessionRecord getPinDetail() {
        return record;
    }
}
