/*
 * Sends receipt requests over a real socket to a LocalLinkServer and checks what arrives and how
 * answers come back. setUp starts a fresh server for each test and points the SDK's default link
 * at it. The tests keep the options object so they can later point the link at an unreachable
 * address. The server hands back each packet it received, and it answers with a status chosen by
 * the test. The tests cover the packet layout, matching each answer to its request by serial id, a
 * failed send when the link is unreachable, and retry tasks that receive the answer or a timeout.
 */
package com.qiyukf.nimlib.message.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.biz.request.receipt.ReceiptRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.link.LocalLinkServer;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.report.DefaultRetryTask;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.transaction.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptSendTaskTest {

    private LocalLinkServer server;
    /**
     * Kept as a field because the SDK reads serverConfig after init, so a test can redirect the
     * link by changing it.
     */
    private SDKOptions options;

    @Before
    public void setUp() throws Exception {
        server = new LocalLinkServer();
        options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.defaultLink = server.getAddress();
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void receiptsGoOutAsServiceHundredCommandThreeWithTheirTimes() throws Exception {
        // Two times are sent, so the body should hold a count of 2 and then both longs.
        new ReceiptSendTask().sendReceipts(Arrays.asList(1000L, 2000L));

        // take gives the next packet the server received, already split into header and body.
        LocalLinkServer.Packet packet = server.take();
        assertNotNull(packet);
        assertEquals(100, packet.header.getService());
        assertEquals(3, packet.header.getCommand());
        // The body starts with a varint count, followed by one long for each time.
        assertEquals(2, Packer.readVarint(packet.body));
        assertEquals(1000L, packet.body.readLong());
        assertEquals(2000L, packet.body.readLong());
    }

    @Test
    public void theAnswerWithTheSameSerialIdRepliesToTheTransaction() throws Exception {
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(2);
        // Every answer from the server now carries status 414, which lets each transaction's
        // callback be checked against that code.
        server.setStatus((short) 414);
        ReceiptRequest first = request(codes);
        ReceiptRequest second = request(codes);

        // send returns true once the request has gone out over the link.
        assertTrue(RequestManager.getInstance().send(first, null));
        assertTrue(RequestManager.getInstance().send(second, null));

        // Packets arrive in send order, and each carries its request's sequence as its serial id.
        // That id lets the answers reach the right transaction.
        assertEquals(first.getSequence(), server.take().header.getSerialId());
        assertEquals(second.getSequence(), server.take().header.getSerialId());
        // Both transactions get their 414, each within five seconds. The queue holds two entries,
        // enough for both answers.
        assertEquals(Integer.valueOf(414), codes.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(414), codes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aLinkThatCannotBeReachedFailsTheSend() throws Exception {
        server.close();
        // Port 1 on loopback has nothing listening, so connecting fails.
        options.serverConfig.defaultLink = "127.0.0.1:1";

        assertFalse(RequestManager.getInstance().send(request(null), null));
    }

    @Test
    public void aRetryTaskHearsTheAnswerOrATimeoutOnceItsLinkIsDown() throws Exception {
        BlockingQueue<Integer> statuses = new ArrayBlockingQueue<>(2);
        server.setStatus((short) 201);
        // onMessage records the status of whatever reaches the task, whether it is the server's
        // answer or a failure.
        RequestManager.getInstance().sendTask(new DefaultRetryTask(request(null)) {
            @Override
            public void onMessage(BaseResponse2 message) {
                statuses.add((int) message.getStatus());
            }
        });
        // While the link is up, the task hears the server's status 201.
        assertEquals(Integer.valueOf(201), statuses.poll(5, TimeUnit.SECONDS));

        server.close();
        options.serverConfig.defaultLink = "127.0.0.1:1";
        RequestManager.getInstance().sendTask(new DefaultRetryTask(request(null)) {
            @Override
            public void onMessage(BaseResponse2 message) {
                statuses.add((int) message.getStatus());
            }
        });
        // With the link down, the task is sent status 408 instead of an answer from the server.
        assertEquals(Integer.valueOf(408), statuses.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Builds a one-time receipt with service 100 and command 2. A transaction is attached only
     * when a queue is given, and its callback puts each reply code into that queue.
     */
    private static ReceiptRequest request(BlockingQueue<Integer> codes) {
        ReceiptRequest request = new ReceiptRequest();
        request.setServiceId((byte) 100);
        request.setCommandId((byte) 2);
        request.setMsgTimes(Arrays.asList(5L));
        if (codes != null) {
            request.setTransaction(new Transaction((code, result) -> codes.add(code)));
        }
        return request;
    }
}
