/*
 * Tests SendMsgAckHandler on an accepted send and a blacklist refusal. send stores a sending
 * message at time 100 and registers its SendMsgRequest as pending, with a transaction carrying the
 * message, and answers are built with answerTo. Checks cover the msghistory and lstmsg rows, the
 * in-memory message, the event posted to Observer and the code the transaction received.
 */
package com.qiyukf.nimlib.handler.response;

import static com.qiyukf.nimlib.handler.response.ReceiptHandlerTest.answerTo;
import static com.qiyukf.nimlib.handler.sessionops.SessionOpsHandlerTest.query;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.SendMsgRequest;
import com.qiyukf.nimlib.protocol.response.DefaultResponse;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.transaction.Transaction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendMsgAckHandlerTest {

    @Rule
    public final ReceiptHandlerTest.Observer observer = new ReceiptHandlerTest.Observer();
    /**
     * The code the transaction received; one slot suffices because each test sends one message.
     */
    private final int[] code = new int[1];

    /** A stored message in flight, its request pending with the message as the call's argument. */
    private SendMsgRequest send(String uuid) {
        SessionMessage message = new SessionMessage();
        message.setUuid(uuid);
        message.setSessionId("bob");
        message.setSessionType(SessionTypeEnum.P2P);
        message.setStatus(MsgStatusEnum.sending);
        message.setTime(100);
        SessionUtil.saveMessages(Collections.singletonList(message));
        SendMsgRequest request = new SendMsgRequest(message, null, null, null, false, null, null);
        // The message is the transaction's argument and the transaction is set on the request, so
        // the handler can reach both from the answer.
        Transaction transaction = new Transaction((c, result) -> code[0] = c, message);
        request.setTransaction(transaction);
        ProtocolCore.getInstance().addRequest(new PendingRequest(request.getHeader().getSerialId(), transaction, request));
        return request;
    }

    @Test
    public void anAckMarksTheSentMessageSentWithTheServerTimeAndId() throws Exception {
        SdkContext.setAccount("ack1");
        SendMsgRequest request = send("m1");
        // A recent-contact row for bob pointing at m1 with status 0 and time 100, for the ack to
        // update.
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO lstmsg VALUES ('bob',0,'m1',0,100)");
        PackWriter body = new PackWriter();
        // The ack carries server id 555, server time 2000 and a callback text with a quote in it.
        params(12, 555, 7, 2000, 40, "it's mine").marshal(body);
        new SendMsgAckHandler().handle(answerTo(request, new DefaultResponse(), 200, body));

        // Stored status becomes 1, time moves from 100 to 2000, and the server id and callback
        // text are saved.
        assertEquals("1|2000|555|it's mine", query("SELECT status||'|'||time||'|'||serverid||'|'||callbackext FROM msghistory WHERE uuid='m1'"));
        // The recent-contact row takes status 1 and time 2000 too.
        assertEquals("1|2000", query("SELECT msgstatus||'|'||time FROM lstmsg WHERE uid='bob'"));
        SessionMessage message = request.getSession();
        assertEquals(MsgStatusEnum.success, message.getStatus());
        assertEquals(555, message.getServerId());
        // assertSame: the posted event is the very message object held by the request, not a copy.
        assertSame(message, observer.events.get(0));
        assertEquals(200, code[0]);
    }

    @Test
    public void aBlacklistRefusalFlagsTheMessageAndLeavesItsStoredStatus() throws Exception {
        SdkContext.setAccount("ack2");
        SendMsgRequest request = send("m2");
        // Status 7101 with an empty body refuses the send.
        new SendMsgAckHandler().handle(answerTo(request, new DefaultResponse(), 7101, new PackWriter()));

        // The stored status stays 0 while inblacklist becomes 1; only the in-memory message is
        // marked fail.
        assertEquals("0|1", query("SELECT status||'|'||inblacklist FROM msghistory WHERE uuid='m2'"));
        assertEquals(MsgStatusEnum.fail, request.getSession().getStatus());
        assertEquals(7101, code[0]);
    }
}
