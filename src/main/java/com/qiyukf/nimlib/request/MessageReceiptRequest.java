/*
 * Turns a list of messages into receipt parameter sets and sends them as one marshalled
 * collection. The constructor does all the filtering and building up front, and encodeBody only
 * marshals the prebuilt receipts. getMessages still returns the full, unfiltered list. Each
 * receipt holds the message key fields under tags 1 to 6 and the quick-comment update time under
 * tag 100.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.util.TimeUtil;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiptRequest extends BaseRequest {
    private final List<IMMessage> messages;
    private final List<ParamSet> receipts;

    public MessageReceiptRequest(List<IMMessage> messages) {
        this.messages = messages;
        // A null list throws NullPointerException here. Only SessionMessage instances whose
        // quick-comment update time is not later than TimeUtil.getCurrentTime() get a receipt.
        // Other messages stay in messages but are absent from the body, so receipts can be shorter
        // than messages.
        this.receipts = new ArrayList<>(messages.size());
        for (IMMessage message : messages) {
            if ((message instanceof SessionMessage) && message.getQuickCommentUpdateTime() <= TimeUtil.getCurrentTime()) {
                this.receipts.add(buildReceipt(((SessionMessage) message).getMessageKey(), message.getQuickCommentUpdateTime()));
            }
        }
    }

    /**
     * A null session type or null string fields are left out, while time, serverId and the
     * quick-comment time are always put, so a receipt has between 3 and 7 entries.
     */
    private ParamSet buildReceipt(MessageKey key, long quickCommentTime) {
        ParamSet param = new ParamSet();
        if (key.getSessionType() != null) {
            param.putInt(1, key.getSessionType().getValue());
        }
        if (key.getFromAccount() != null) {
            param.putString(2, key.getFromAccount());
        }
        if (key.getToAccount() != null) {
            param.putString(3, key.getToAccount());
        }
        param.putLong(4, key.getTime());
        param.putLong(5, key.getServerId());
        if (key.getUuid() != null) {
            param.putString(6, key.getUuid());
        }
        param.putLong(100, quickCommentTime);
        return param;
    }

    public List<IMMessage> getMessages() {

        return this.messages;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 7;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        Packer.marshalCollection(packWriter, this.receipts);
        return packWriter;
    }
}
