/*
 * Tests that TeamReceiptHandler keeps the latest ack counts per message and that
 * ResponseNotifier's default reply reaches the answered request. acks builds a one-element list
 * body carrying a message id with its read and unread counts. The second test registers a pending
 * request, has a notifier answer a decoded failed token response with respondDefault, and checks
 * the transaction got the code and result and the pending request is gone.
 */
package com.qiyukf.nimlib.handler.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.ResponseDecodeTest;
import com.qiyukf.nimlib.protocol.response.TeamMsgAckListResponse;
import com.qiyukf.nimlib.protocol.response.TeamMsgAckTimedListResponse;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.protocol.user.TokenResponse;
import com.qiyukf.nimlib.team.TeamReceiptManager;
import com.qiyukf.nimlib.transaction.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseHandlerTest {

    /**
     * Marshals a collection of one property set holding the message id and its read and unread
     * counts.
     */
    private static PackWriter acks(String msgId, int read, int unread) {
        PackWriter body = new PackWriter();
        Packer.marshalCollection(body, Arrays.asList(ResponseDecodeTest.params(0, 8L, 102, msgId, 100, read, 101, unread)));
        return body;
    }

    @Test
    public void decodedAcksBecomeTheNewestReceiptOfEachMessage() throws Exception {
        TeamReceiptHandler handler = new TeamReceiptHandler();
        handler.handle(ResponseDecodeTest.decode(new TeamMsgAckTimedListResponse(), 8, 31, 200, acks("m-1", 1, 4)));
        // The second ack for m-1, with 2 read and 3 unread, replaces the first (1 and 4) instead
        // of adding to it, which would give 3 and 7.
        handler.handle(ResponseDecodeTest.decode(new TeamMsgAckTimedListResponse(), 8, 31, 200, acks("m-1", 2, 3)));
        TeamMessageReceipt receipt = TeamReceiptManager.getInstance().getReceipt("m-1");
        assertEquals(2, receipt.getAckCount());
        assertEquals(3, receipt.getUnAckCount());

        // The untimed list is another command, which this handler leaves alone.
        handler.handle(ResponseDecodeTest.decode(new TeamMsgAckListResponse(), 8, 29, 200, acks("m-2", 1, 1)));
        assertNull(TeamReceiptManager.getInstance().getReceipt("m-2"));
    }

    @Test
    public void replyGoesToTheTransactionOfTheAnsweredRequest() throws Exception {
        Object[] reply = new Object[2];
        Transaction transaction = new Transaction((int code, Serializable result) -> {
            reply[0] = code;
            reply[1] = result;
        });
        // Registered under serial id 0 so the decoded response below is matched to it.
        ProtocolCore.getInstance().addRequest(new PendingRequest((short) 0, transaction));
        // Status 408 with a body holding the string "t".
        TokenResponse response = ResponseDecodeTest.decode(new TokenResponse(), 12, 102, 408, new PackWriter().writeString("t"));
        ResponseNotifier notifier = new ResponseNotifier() {
            @Override
            public void handle(BaseResponse2 r) {
                // respondDefault passes the response's status and this result to the waiting
                // transaction.
                respondDefault(r, "done");
            }
        };
        notifier.handle(response);
        assertEquals(408, reply[0]);
        assertEquals("done", reply[1]);
        // findRequest returns null after the reply, so answering removed the pending request.
        assertNull(ProtocolCore.getInstance().findRequest(response));
    }
}
