package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionUtil;

/**
 * A read receipt pushed by the other party of a P2P chat: one param set, tag 1 the account that
 * read (the session id, as ExtendedInfoRequest sends it) and tag 2 the time read up to.
 */
public class SessionReceiptResponse extends BaseResponse2 {

    private String sessionId;

    private long time;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        ParamSet params = Packer.unmarshalParams(packet);
        // Tag 1 is the reader's account, which in a P2P chat is also the session id.
        sessionId = params.getString(1);
        time = params.getLong(2);
        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Receipts are sent in P2P chats only.
     */
    public String getSessionKey() {
        // Built with P2P as the type, so it names that P2P session rather than any team session
        // that has the same id.
        return SessionUtil.getSessionKey(SessionTypeEnum.P2P, sessionId);
    }

    public long getTime() {
        return time;
    }
}
