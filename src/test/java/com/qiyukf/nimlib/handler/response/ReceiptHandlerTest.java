/*
 * Tests ReceiptHandler on a pushed receipt, a synced receipt list and answers to sent receipt
 * requests, checking the message_receipt and send_receipt_record tables through query and what
 * reached EventBus subscribers. Observer is a JUnit rule that initialises the SDK and registers
 * itself on the default EventBus before each test and unregisters after, so its events list holds
 * everything posted meanwhile; the revoke and send-ack tests reuse it. answerTo turns a pending
 * request into a response with a chosen status, decoding a body only on 200.
 */
package com.qiyukf.nimlib.handler.response;

import static com.qiyukf.nimlib.handler.sessionops.SessionOpsHandlerTest.query;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.decode;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.response.message.ReceiptListResponse;
import com.qiyukf.nimlib.biz.response.message.ReceiptResponse;
import com.qiyukf.nimlib.biz.response.message.SessionReceiptResponse;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.ExtendedInfoRequest;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.msg.model.MessageReceipt;
import com.qiyukf.nimlib.transaction.Transaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptHandlerTest {

    /** The SDK started for a test, and what its observers were told meanwhile. */
    public static class Observer extends ExternalResource {
        /**
         * Every posted event in arrival order; tests read its first element.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * Subscribing to Object receives every event type posted on the default bus.
         */
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        @Override
        protected void before() {
            SdkContext.init(RuntimeEnvironment.getApplication(), "key", new SDKOptions());
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            // Unregistering keeps this test's observer from collecting events posted in later
            // tests.
            EventBus.getDefault().unregister(this);
        }
    }

    @Rule
    public final Observer observer = new Observer();

    @Test
    public void aPushedReceiptIsStoredAndObserved() throws Exception {
        SdkContext.setAccount("r1");
        PackWriter body = new PackWriter();
        // The pushed receipt names session "bob" with time 900.
        params(1, "bob", 2, 900).marshal(body);
        new ReceiptHandler().handle(decode(new SessionReceiptResponse(), 7, 12, 200, body));

        // One pushed receipt of time 900 sets both time and max_time to 900.
        assertEquals("900|900", query("SELECT time||'|'||max_time FROM message_receipt WHERE session_id='bob'"));
        // The observed event is a list of receipts whose first element is this one.
        MessageReceipt receipt = (MessageReceipt) ((List<?>) observer.events.get(0)).get(0);
        assertEquals("bob", receipt.getSessionId());
        assertEquals(900, receipt.getTime());
    }

    @Test
    public void syncedReceiptsNoNewerThanTheStoredOnesAreDropped() throws Exception {
        SdkContext.setAccount("r2");
        // A stored receipt for alice at time 100, max 100, which the synced one must beat to be
        // kept.
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO message_receipt VALUES ('alice',100,100)");
        PackWriter body = new PackWriter();
        // alice's synced time 100 equals the stored one and is dropped, while carol's 300 is new;
        // the quote in "it's carol" is doubled as '' in the query below. A long of 77 follows the
        // list.
        Packer.marshalCollection(body, Arrays.asList(params(1, "alice", 2, 100), params(1, "it's carol", 2, 300)));
        body.writeLong(77);
        new ReceiptHandler().handle(decode(new ReceiptListResponse(), 7, 13, 200, body));

        assertEquals("300", query("SELECT time FROM message_receipt WHERE session_id='it''s carol'"));
        List<?> observed = (List<?>) observer.events.get(0);
        // Only carol's receipt is observed, so the dropped one posts nothing.
        assertEquals(1, observed.size());
        assertEquals("it's carol", ((MessageReceipt) observed.get(0)).getSessionId());
    }

    @Test
    public void aSentReceiptKeepsTheEarlierTimeAndAFailedOneWritesNothing() throws Exception {
        SdkContext.setAccount("r3");
        int[] codes = new int[2];
        // A receipt request for dave at 1000; the answer carries 980, and 980 is what gets stored.
        ExtendedInfoRequest sent = new ExtendedInfoRequest("dave", null, 1000);
        // Keyed by the request's own serial id so answerTo's copied header finds it; the
        // transaction records the code in codes[0].
        ProtocolCore.getInstance().addRequest(new PendingRequest(sent.getHeader().getSerialId(),
                new Transaction((code, result) -> codes[0] = code), sent));
        ReceiptResponse answer = new ReceiptResponse();
        new ReceiptHandler().handle(answerTo(sent, answer, 200, new PackWriter().writeLong(980)));
        assertEquals("980", query("SELECT time FROM send_receipt_record WHERE session_id='dave'"));
        assertEquals(200, codes[0]);

        ExtendedInfoRequest failed = new ExtendedInfoRequest("erin", null, 1000);
        ProtocolCore.getInstance().addRequest(new PendingRequest(failed.getHeader().getSerialId(),
                new Transaction((code, result) -> codes[1] = code), failed));
        // Status 408 means no body is decoded and no row is written for erin, yet the transaction
        // still gets the code.
        new ReceiptHandler().handle(answerTo(failed, new ReceiptResponse(), 408, new PackWriter()));
        assertNull(query("SELECT time FROM send_receipt_record WHERE session_id='erin'"));
        assertEquals(408, codes[1]);
        // Neither answer to a sent receipt posts an event.
        assertTrue(observer.events.isEmpty());
    }

    /**
     * Copies the request's header, sets the status and attaches it as the response's request,
     * which lets the handler match the pending request; the body is processed only on 200, so a
     * failure can pass an empty writer. The given response object is returned.
     */
    static <T extends com.qiyukf.nimlib.handler.BaseResponse2> T answerTo(
            com.qiyukf.nimlib.protocol.request.BaseRequest request, T response, int status, PackWriter body) throws Exception {
        com.qiyukf.nimlib.net.protocol.ResponseInfo header = request.getHeader().duplicate();
        header.setStatus((short) status);
        response.setRequest(header);
        if (status == 200) {
            response.process(new com.qiyukf.nimlib.protocol.pack.PackReader(body.toBuffer()));
        }
        return response;
    }
}
