/*
 * Tests two message-list handlers by decoding hand-built response bodies with
 * ResponseDecodeTest.decode and passing them to the handler, which answers a pending request whose
 * transaction copies the code and result into reply. The history test encodes one message the way
 * a send request does, after a count of 1, and checks its fields survive the trip. The fetch test
 * shows a failure status yields a null result together with that status as the code.
 */
package com.qiyukf.nimlib.handler.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.qiyukf.nimlib.biz.response.message.HistoryMessagesResponse;
import com.qiyukf.nimlib.biz.response.message.MessageFetchResponse;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.SendMsgRequest;
import com.qiyukf.nimlib.protocol.response.ResponseDecodeTest;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.transaction.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageListHandlerTest {

    /**
     * reply[0] receives the code and reply[1] the result, written by the transaction that
     * awaitReply registers.
     */
    private final Object[] reply = new Object[2];

    private void awaitReply() {
        // Registered under serial id 0 before handle is called, so the handler's reply reaches
        // this transaction, which stores the code and the result.
        ProtocolCore.getInstance().addRequest(new PendingRequest((short) 0, new Transaction((int code, Serializable result) -> {
            reply[0] = code;
            reply[1] = result;
        })));
    }

    @Test
    public void historyAnswersWithTheMessagesAsTheyWereSent() throws Exception {
        SessionMessage sent = new SessionMessage();
        sent.setTime(1700000000000L);
        sent.setSessionType(SessionTypeEnum.Team);
        sent.setSessionId("team-7");
        sent.setFromAccount("alice");
        sent.setContent("hello");
        sent.setUuid("u-1");
        sent.setServerId(42L);
        PackWriter body = new PackWriter();
        // The body is a varint count of 1 followed by one message encoded by SendMsgRequest, so
        // the same bytes a send produces must decode back into a message.
        body.writeBuffer(ByteBuffer.wrap(Packer.encodeVarint(1)));
        body.writeBuffer(new SendMsgRequest(sent, null, null, null, false, null, null).encodeBody().toBuffer());

        awaitReply();
        // Status 200 marks a successful answer, so the decoded list is passed on as the result.
        new HistoryMessageHandler().handle(ResponseDecodeTest.decode(new HistoryMessagesResponse(), 7, 6, 200, body));

        assertEquals(200, reply[0]);
        IMMessage message = ((List<IMMessage>) reply[1]).get(0);
        assertEquals("u-1", message.getUuid());
        assertEquals("team-7", message.getSessionId());
        assertEquals(SessionTypeEnum.Team, message.getSessionType());
        assertEquals(1700000000000L, message.getTime());
        assertEquals("hello", message.getContent());
        assertEquals("alice", ((SessionMessage) message).getFromAccount());
        assertEquals(42L, ((SessionMessage) message).getServerId());
    }

    @Test
    public void failedFetchAnswersNullWithItsCode() throws Exception {
        awaitReply();
        // Pre-set to a non-null value so the null assertion proves the handler wrote null rather
        // than leaving the slot untouched.
        reply[1] = "unset";
        // The body holds only a zero count, and status 414 is a failure.
        new MessageFetchHandler().handle(ResponseDecodeTest.decode(new MessageFetchResponse(), 7, 6, 414,
                new PackWriter().writeBuffer(ByteBuffer.wrap(Packer.encodeVarint(0)))));
        assertEquals(414, reply[0]);
        assertNull(reply[1]);
    }
}
