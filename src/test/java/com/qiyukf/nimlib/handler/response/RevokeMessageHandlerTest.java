/*
 * Tests RevokeMessageHandler on a pushed revoke, a synced revoke list and answers to our own
 * revoke request. stored saves a P2P message in session "bob" with a given status, and revoke
 * registers a pending SendMsgRequest for a message whose transaction writes the answer code at a
 * given index. Results are checked through the revoke_record and msghistory tables via query and
 * through events on the shared Observer rule.
 */
package com.qiyukf.nimlib.handler.response;

import static com.qiyukf.nimlib.handler.response.ReceiptHandlerTest.answerTo;
import static com.qiyukf.nimlib.handler.sessionops.SessionOpsHandlerTest.query;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.decode;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.response.message.RevokeMessagesResponse;
import com.qiyukf.nimlib.biz.response.message.RevokeMsgResponse;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.SendMsgRequest;
import com.qiyukf.nimlib.protocol.response.DefaultResponse;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;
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
public class RevokeMessageHandlerTest {

    @Rule
    public final ReceiptHandlerTest.Observer observer = new ReceiptHandlerTest.Observer();

    /**
     * Saves the message in session "bob" with the given status and returns it.
     */
    private static SessionMessage stored(String uuid, MsgStatusEnum status) {
        SessionMessage message = new SessionMessage();
        message.setUuid(uuid);
        message.setSessionId("bob");
        message.setSessionType(SessionTypeEnum.P2P);
        message.setStatus(status);
        SessionUtil.saveMessages(Collections.singletonList(message));
        return message;
    }

    @Test
    public void aPushedRevokeTakesAnUnreadMessageOutOfTheCountAndIsObservedOnce() throws Exception {
        SdkContext.setAccount("rv1");
        stored("r-1", MsgStatusEnum.unread);
        PackWriter body = new PackWriter();
        // The values carry the current account rv1, session bob, the uuid r-1 of the stored
        // message and the time 500.
        params(1, 7, 2, "rv1", 3, "bob", 5, "bob", 10, "r-1", 14, 500).marshal(body);
        RevokeMessageHandler handler = new RevokeMessageHandler();
        handler.handle(decode(new RevokeMsgResponse(), 7, 15, 200, body));

        // The revoke is recorded and the unread message's status moves to read, taking it out of
        // the unread count.
        assertEquals("r-1", query("SELECT uuid FROM revoke_record"));
        assertEquals(String.valueOf(MsgStatusEnum.read.getValue()), query("SELECT status FROM msghistory WHERE uuid='r-1'"));
        RevokeMsgNotification notification = (RevokeMsgNotification) observer.events.get(0);
        assertEquals("r-1", notification.getMessage().getUuid());

        // The same revoke again is ignored.
        handler.handle(decode(new RevokeMsgResponse(), 7, 15, 200, body));
        assertEquals(1, observer.events.size());
    }

    @Test
    public void aSyncedRevokeOfAMessageNotHeldStoresAPlaceholderFromTheRevoker() throws Exception {
        SdkContext.setAccount("rv2");
        PackWriter body = new PackWriter();
        // One revoke from carol at 800 for uuid "gone", which is not stored locally; a long 900
        // and a byte 0 follow the list.
        Packer.marshalCollection(body, Collections.singletonList(params(1, 7, 2, "rv2", 3, "carol", 10, "gone", 14, 800)));
        body.writeLong(900).writeByte((byte) 0);
        new RevokeMessageHandler().handle(decode(new RevokeMessagesResponse(), 7, 16, 200, body));

        SessionMessage placeholder = (SessionMessage) ((RevokeMsgNotification) observer.events.get(0)).getMessage();
        assertEquals("carol", placeholder.getSessionId());
        // The placeholder is saved under its own uuid, read from the event, with fromid carol and
        // time 800.
        assertEquals("carol|800", query("SELECT fromid||'|'||time FROM msghistory WHERE uuid='" + placeholder.getUuid() + "'"));
        assertEquals("gone", query("SELECT uuid FROM revoke_record"));
    }

    @Test
    public void onlyAnAcceptedRevokeOfOurOwnMessageMarksIt() throws Exception {
        SdkContext.setAccount("rv3");
        int[] codes = new int[2];
        SendMsgRequest refused = revoke(stored("own-1", MsgStatusEnum.success), codes, 0);
        // Status 508 refuses the revoke: nothing is recorded, yet the transaction still gets the
        // code.
        new RevokeMessageHandler().handle(answerTo(refused, new DefaultResponse(), 508, new PackWriter()));
        assertNull(query("SELECT uuid FROM revoke_record"));
        assertEquals(508, codes[0]);

        SendMsgRequest accepted = revoke(stored("own-2", MsgStatusEnum.success), codes, 1);
        PackWriter ack = new PackWriter();
        // The answer body for the accepted revoke.
        params(12, 1).marshal(ack);
        new RevokeMessageHandler().handle(answerTo(accepted, new DefaultResponse(), 200, ack));
        // Only own-2 is recorded; the earlier null check showed the refused own-1 never was.
        assertEquals("own-2", query("SELECT uuid FROM revoke_record"));
        assertEquals(200, codes[1]);
    }

    /**
     * Keyed by the request's serial id so answerTo's response finds it; writing the code at
     * codes[index] keeps two requests in one test from overwriting each other.
     */
    private static SendMsgRequest revoke(SessionMessage message, int[] codes, int index) {
        SendMsgRequest request = new SendMsgRequest(message, null, null, null, false, null, null);
        ProtocolCore.getInstance().addRequest(new PendingRequest(request.getHeader().getSerialId(),
                new Transaction((code, result) -> codes[index] = code), request));
        return request;
    }
}
