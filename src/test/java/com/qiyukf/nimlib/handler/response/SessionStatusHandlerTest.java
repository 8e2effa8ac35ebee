/*
 * Checks how SessionStatusHandler handles an incoming message frame. Each test builds a packed
 * message body, decodes it into an ExtendedResponse and hands it to the handler. It then checks
 * the msghistory and lstmsg tables through the shared query helper, and the events the observer
 * rule recorded. The first test covers a new incoming message and its duplicate. The second covers
 * the server's echo of a message that was already saved locally.
 */
package com.qiyukf.nimlib.handler.response;

import static com.qiyukf.nimlib.handler.sessionops.SessionOpsHandlerTest.query;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.decode;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.params;
import static org.junit.Assert.assertEquals;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.response.ExtendedResponse;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionStatusHandlerTest {

    /**
     * Records each observed event in order, so a test can count how many notifications a handled
     * frame produced and inspect their payloads.
     */
    @Rule
    public final ReceiptHandlerTest.Observer observer = new ReceiptHandlerTest.Observer();

    /**
     * Builds the body as key/value pairs: key 0 is the time, 2 the session, 3 the sender, 4 the
     * text "hi", 10 the uuid and 11 the server id, with key 1 fixed at 7.
     */
    private static PackWriter message(String session, String from, String uuid, long time, long serverId) {
        PackWriter body = new PackWriter();
        params(0, time, 1, 7, 2, session, 3, from, 4, "hi", 10, uuid, 11, serverId).marshal(body);
        return body;
    }

    @Test
    public void aNewMessageIsStoredMadeTheSessionsNewestAndObservedOnce() throws Exception {
        SdkContext.setAccount("me1");
        SessionStatusHandler handler = new SessionStatusHandler();
        // The frame is decoded with the header values 8, 3 and 200. The sender bob differs from
        // the account me1, so the message is foreign to this account.
        handler.handle(decode(new ExtendedResponse(), 8, 3, 200, message("bob", "bob", "in-1", 500, 9)));

        // Status 4 is what a new incoming message is stored with, next to its text.
        assertEquals("4|hi", query("SELECT status||'|'||content FROM msghistory WHERE uuid='in-1'"));
        assertEquals("in-1|500", query("SELECT messageId||'|'||time FROM lstmsg WHERE uid='bob'"));
        // The first event is a list of messages, and its first element is the handled message.
        assertEquals("in-1", ((SessionMessage) ((List<?>) observer.events.get(0)).get(0)).getUuid());
        // One new message yields two observed events. The duplicate check below relies on this
        // count staying at 2.
        assertEquals(2, observer.events.size());

        // The same message again is neither stored twice nor observed again.
        handler.handle(decode(new ExtendedResponse(), 8, 3, 200, message("bob", "bob", "in-1", 500, 9)));
        assertEquals("1", query("SELECT count(*) FROM msghistory"));
        assertEquals(2, observer.events.size());
    }

    @Test
    public void anEchoOfAStoredOwnMessageOnlyUpdatesItsStatus() throws Exception {
        SdkContext.setAccount("me2");
        SessionMessage sent = new SessionMessage();
        sent.setUuid("out-1");
        sent.setSessionId("me2");
        sent.setSessionType(SessionTypeEnum.P2P);
        // The saved copy starts out failed, so the status change after the echo is visible.
        sent.setStatus(MsgStatusEnum.fail);
        SessionUtil.saveMessages(Collections.singletonList(sent));

        new SessionStatusHandler().handle(decode(new ExtendedResponse(), 8, 3, 200, message("me2", "me2", "out-1", 700, 42)));
        // The echo changes status to 1 and copies in the time 700 and server id 42. The count
        // check shows it updated the row instead of adding a second one.
        assertEquals("1|700|42", query("SELECT status||'|'||time||'|'||serverid FROM msghistory WHERE uuid='out-1'"));
        assertEquals("1", query("SELECT count(*) FROM msghistory"));
        // Here the first event is a single message rather than a list, as it was for a new
        // message.
        assertEquals(42, ((SessionMessage) observer.events.get(0)).getServerId());
    }
}
