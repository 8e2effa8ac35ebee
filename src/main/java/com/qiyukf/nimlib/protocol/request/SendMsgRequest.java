/*
 * Builds a message send as command 13 on service 7. The constructor fills a ParamSet once from a
 * SessionMessage plus robot and anti-spam options. encodeBody only marshals that prepared body, so
 * values read from the session are fixed at construction.
 */
package com.qiyukf.nimlib.protocol.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 发消息请求
 */
public class SendMsgRequest extends BaseRequest {
    private ParamSet body;
    private SessionMessage session;

    public SendMsgRequest(SessionMessage session, String robotAccount, String yxAntiSpamBizId, String yxAntiSpamDataContent, boolean isRobotMsg, String robotLocation, String yxAntiSpamContent) {
        this.session = session;

        body = new ParamSet();
        body.putLong(0x00, session.getTime());
        // Tag 1 is 7 for P2P and 8 for Team, and any other session type leaves tag 1 unset.
        if (session.getSessionType() == SessionTypeEnum.P2P) {
            body.putInt(1, 7);

        } else if (session.getSessionType() == SessionTypeEnum.Team) {
            body.putInt(1, 8);
        }
        body.putString(0x02, session.getSessionId());
        // A non-empty robot account replaces the sender under tag 3.
        if (!TextUtils.isEmpty(robotAccount)) {
            body.putString(0x03, robotAccount);
        } else {
            body.putString(0x03, session.getFromAccount());
        }
        // This tests for null, not emptiness, so an empty robotLocation still replaces the message
        // content under tag 4.
        body.putString(0x04, robotLocation == null ? session.getContent() : robotLocation);
        // Tags 5, 8 and 9 are written only for non-empty strings, while 0x6D is always present as
        // 1 or 0.
        if (!TextUtils.isEmpty(yxAntiSpamContent)) {
            body.putString(0x05, yxAntiSpamContent);
        }
        body.putLong(0x0B, session.getServerId());
        body.putString(0x0A, session.getUuid());

        if (!TextUtils.isEmpty(yxAntiSpamBizId)) {
            body.putString(0x08, yxAntiSpamBizId);
        }
        if (!TextUtils.isEmpty(yxAntiSpamDataContent)) {
            body.putString(0x09, yxAntiSpamDataContent);
        }
        body.putInt(0x6D, isRobotMsg ? 1 : 0);
        body.putInt(0x15, session.getEnv());
    }

    @Override
    public byte getCommandId() {
        return 13;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter out = new PackWriter();
        body.marshal(out);
        return out;
    }

    public SessionMessage getSession() {
        return session;
    }
}
