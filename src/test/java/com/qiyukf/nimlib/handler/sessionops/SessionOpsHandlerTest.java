/*
 * Robolectric tests that feed the session-operation handlers responses and check the rows and sync
 * time they leave behind. Bodies are built with params from ResponseDecodeTest, and decode wraps
 * each with a status, 200 or 500 here. When a handler needs the request it answers, the test
 * registers a PendingRequest with ProtocolCore and builds the response with answer, so the result
 * reaches the test through its Transaction.
 */
package com.qiyukf.nimlib.handler.sessionops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.Pair;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.session.MessageKeyDetail;
import com.qiyukf.nimlib.protocol.session.MessageKeyPair;
import com.qiyukf.nimlib.protocol.session.MessageKeyRecord;
import com.qiyukf.nimlib.protocol.session.RecentSessionList;
import com.qiyukf.nimlib.protocol.session.SessionDetail;
import com.qiyukf.nimlib.protocol.session.SessionSnapshot;
import com.qiyukf.nimlib.protocol.session.SessionSummary;
import com.qiyukf.nimlib.protocol.session.SessionWithTime;
import com.qiyukf.nimlib.protocol.session.StatusCode2;
import com.qiyukf.nimlib.request.SessionLookupRequest;
import com.qiyukf.nimlib.request.TimeRangeListRequest;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MsgPinSyncResult;
import com.qiyukf.nimlib.transaction.Transaction;
import com.qiyukf.nimlib.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;

import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.decode;
import static com.qiyukf.nimlib.protocol.response.ResponseDecodeTest.params;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionOpsHandlerTest {

    @Before
    public void setUp() {
        // Runs before each test with default SDKOptions; each test then sets its own account.
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", new SDKOptions());
    }

    /**
     * Arguments alternate tag and value, so body(1, 5, 2, 1) puts 5 under tag 1 and 1 under tag 2,
     * all in one ParamSet.
     */
    private static PackWriter body(Object... tagsAndValues) {
        PackWriter body = new PackWriter();
        params(tagsAndValues).marshal(body);
        return body;
    }

    /** The response as the link would bring it for the pending request. */
    private static <T extends BaseResponse2> T answer(T response, BaseRequest request, PackWriter body) throws Exception {
        // The copied header carries the request's serial id, which is how the handler finds the
        // pending request; status 200 marks it a success.
        ResponseInfo header = request.getHeader().duplicate();
        header.setStatus((short) 200);
        response.setRequest(header);
        response.process(new PackReader(body.toBuffer()));
        return response;
    }

    /**
     * Only the first column of the first row, as text, or null when no row matches; counts
     * therefore come back as strings such as "0".
     */
    public static String query(String sql) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void collectedItemsAreSavedUpdatedAndDeletedFromTheirResponses() throws Exception {
        SdkContext.setAccount("collect");
        CollectInfoHandler handler = new CollectInfoHandler();
        handler.handle(decode(new SessionSnapshot(), 23, 8, 200, body(1, 5, 2, 1, 3, "first", 5, "u5", 6, 10, 7, 11)));
        assertEquals("first", query("SELECT data FROM collect_info WHERE id=5"));

        // The same id 5 again with later update time 12: the row must be replaced, not added, and
        // the quote in the text must survive storage.
        handler.handle(decode(new SessionSummary(), 23, 10, 200, body(1, 5, 2, 1, 3, "it's new", 5, "u5", 6, 10, 7, 12)));
        assertEquals("it's new", query("SELECT data FROM collect_info WHERE id=5"));

        // The delete answer carries only a code; the ids come from the request it answers.
        Object[] reply = new Object[2];
        // The ids to delete, here 5, travel only in the request, which is why it must be pending
        // before the answer arrives.
        TimeRangeListRequest request = new TimeRangeListRequest(Collections.singletonList(new Pair<>(5L, 0L)));
        ProtocolCore.getInstance().addRequest(new PendingRequest(request.getHeader().getSerialId(),
                new Transaction((code, result) -> {
                    reply[0] = code;
                    reply[1] = result;
                }), request));
        // The answer body is just the int 7; the Transaction gets code 200 and 7 as its result,
        // and row 5 is gone.
        handler.handle(answer(new StatusCode2(), request, new PackWriter().writeInt(7)));
        assertEquals("0", query("SELECT count(*) FROM collect_info"));
        assertEquals(200, reply[0]);
        assertEquals(7, reply[1]);
    }

    @Test
    public void stickTopSessionsAreStoredAndTheSyncTimeOnlyMovesForward() throws Exception {
        SdkContext.setAccount("sticky");
        StickTopSessionHandler handler = new StickTopSessionHandler();
        // Pins alice with ext x; the sync time takes this answer's time, 200.
        handler.handle(decode(new SessionDetail(), 23, 112, 200, body(1, "alice", 2, 0, 3, "x", 4, 100, 5, 200)));
        assertEquals("x", query("SELECT ext FROM stick_top_session WHERE session_id='alice'"));
        assertEquals(200, TimeUtil.getStickTopSyncTime());

        // The update rewrites ext, but its time 150 is older than 200, so the sync time stays.
        handler.handle(decode(new SessionDetail(), 23, 114, 200, body(1, "alice", 2, 0, 3, "y", 4, 100, 5, 150)));
        assertEquals("y", query("SELECT ext FROM stick_top_session WHERE session_id='alice'"));
        assertEquals(200, TimeUtil.getStickTopSyncTime());

        // The removal answer puts time 300 ahead of the session's params; it deletes the row and
        // moves the sync time on to 300.
        PackWriter removed = new PackWriter().writeLong(300);
        params(1, "alice", 2, 0).marshal(removed);
        handler.handle(decode(new SessionWithTime(), 23, 113, 200, removed));
        assertEquals("0", query("SELECT count(*) FROM stick_top_session"));
        assertEquals(300, TimeUtil.getStickTopSyncTime());

        // A failed answer changes nothing.
        handler.handle(decode(new SessionDetail(), 23, 112, 500, body(1, "bob", 2, 0, 5, 900)));
        // Status 500: bob is not stored and the time does not jump to 900.
        assertEquals(300, TimeUtil.getStickTopSyncTime());
        assertEquals("0", query("SELECT count(*) FROM stick_top_session"));
    }

    private static PackWriter pin(String from, String to, String uuid, String ext) {
        PackWriter body = new PackWriter();
        // First the MessageKey params (2 sender, 1 receiver, 11 uuid), then the SessionRecord
        // params with fixed account, times 10 and 20, and the given ext.
        params(0, 0, 2, from, 1, to, 11, uuid).marshal(body);
        params(1, "me", 2, ext, 3, 10, 4, 20).marshal(body);
        return body;
    }

    @Test
    public void messagePinsAreKeptUnderTheOtherPartyOfTheChat() throws Exception {
        SdkContext.setAccount("me");
        MsgPinHandler handler = new MsgPinHandler();
        // bob sent to this account, so getPinSessionId files the pin under bob.
        handler.handle(decode(new MessageKeyPair(), 23, 115, 200, pin("bob", "me", "m1", "note")));
        assertEquals("note", query("SELECT ext FROM msg_pin WHERE uuid='m1' AND session_id='bob'"));

        // Same uuid and session, so ext is updated in place.
        handler.handle(decode(new MessageKeyRecord(), 23, 116, 200, pin("bob", "me", "m1", "edited")));
        assertEquals("edited", query("SELECT ext FROM msg_pin WHERE uuid='m1' AND session_id='bob'"));

        // The same chat seen from a message this account sent.
        handler.handle(decode(new MessageKeyDetail(), 23, 117, 200, pin("me", "bob", "m1", "")));
        // Sent by this account to bob, the pin session is again bob, so the delete hits the row
        // stored above and leaves the table empty.
        assertEquals("0", query("SELECT count(*) FROM msg_pin"));
    }

    @Test
    public void aPinSyncResultWithItsPinsCanBePassedOn() throws Exception {
        SdkContext.setAccount("me");
        Serializable[] result = new Serializable[1];
        // A P2P lookup for bob, pending so the handler can pass its MsgPinSyncResult to the
        // Transaction.
        SessionLookupRequest request = new SessionLookupRequest("bob", SessionTypeEnum.P2P, 0);
        ProtocolCore.getInstance().addRequest(new PendingRequest(request.getHeader().getSerialId(),
                new Transaction((code, data) -> result[0] = data), request));
        // Ahead of the pins: the long 30, a boolean and a varint 1; one pin's ParamSet follows.
        PackWriter body = new PackWriter().writeLong(30).writeBoolean(true).writeRaw(Packer.encodeVarint(1));
        params(1, 0, 2, "bob", 3, "me", 6, "m1", 7, "me", 8, "note").marshal(body);
        new MsgPinHandler().handle(answer(new RecentSessionList(), request, body));

        assertTrue(result[0] instanceof MsgPinSyncResult);
        // ObjectOutputStream throws if the result or anything it holds is not Serializable, so
        // this line is the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(result[0]);
    }
}
