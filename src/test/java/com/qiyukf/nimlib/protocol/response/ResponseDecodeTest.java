/*
 * Builds response packets in memory and checks that each response type decodes its body into the
 * values its getters return. decode writes a ResponseInfo header with the given service, command
 * and status. It appends a body the test built, reads the header back from the same buffer, and
 * hands the response that header and the reader, which is left positioned at the body. params
 * builds the tag-to-string maps that most bodies are made of. The tests cover team
 * acknowledgements, status-gated bodies, sessions, server config, events, a token, a raw command,
 * and a body too short to decode.
 */
package com.qiyukf.nimlib.protocol.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.qiyukf.nimlib.command.Service101Command2;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.UnpackException;
import com.qiyukf.nimlib.protocol.session.RecentSessionList;
import com.qiyukf.nimlib.protocol.session.SessionDetail;
import com.qiyukf.nimlib.protocol.system.ServerConfigResponse;
import com.qiyukf.nimlib.protocol.team.EventListResponse;
import com.qiyukf.nimlib.protocol.user.TokenResponse;
import com.qiyukf.nimlib.sdk.event.model.Event;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.qiyukf.nimlib.session.SessionEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A header and a body go over the wire as one packet; the response named by the header's command
 * decodes the body into the fields its handler reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseDecodeTest {

    /**
     * The header makes a full round trip through marshal and unmarshal, so the response sees the
     * header as read from the bytes rather than the object built here. Service and command are
     * narrowed to byte and status to short, so larger values wrap. The same response object is
     * returned, which lets a test chain a getter onto the call.
     */
    public static <T extends BaseResponse2> T decode(T response, int service, int command, int status, PackWriter body) throws Exception {
        PackWriter packet = new PackWriter();
        ResponseInfo header = new ResponseInfo((byte) service, (byte) command);
        header.setStatus((short) status);
        // The header goes first. unmarshal below reads it from the start of the buffer, and
        // process then reads the body from where the header ended.
        header.marshal(packet);
        packet.writeBuffer(body.toBuffer());
        PackReader reader = new PackReader(packet.toBuffer());
        ResponseInfo read = new ResponseInfo();
        read.unmarshal(reader);
        // setRequest comes before process because the tests here expect the header's status and
        // command to decide whether and how the body is read.
        response.setRequest(read);
        response.process(reader);
        return response;
    }

    /**
     * Reads the varargs in pairs as tag, value, tag, value. Each tag must be an Integer, and each
     * value is stored through String.valueOf, so 42L becomes "42" and 3 becomes "3". An odd count
     * throws ArrayIndexOutOfBoundsException when it reaches the last tag.
     */
    public static ParamSet params(Object... tagsAndValues) {
        ParamSet params = new ParamSet();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            params.putString((Integer) tagsAndValues[i], String.valueOf(tagsAndValues[i + 1]));
        }
        return params;
    }

    @Test
    public void teamAcksAreDecodedFromTheirTags() throws Exception {
        PackWriter body = new PackWriter();
        // A collection holding one tag map. The assertions read tag 0 back as the team id, 102 as
        // the message id, 100 and 101 as the ack and unack counts, and 103 as the new reader
        // account.
        Packer.marshalCollection(body, Arrays.asList(params(0, 42L, 102, "msg-1", 100, 3, 101, 2, 103, "carol")));
        TeamMsgAckInfo ack = decode(new TeamMsgAckTimedListResponse(), 8, 31, 200, body).getAcks().get(0);
        // The long 42 was stored as text, so the team id comes back as the string "42".
        assertEquals("42", ack.getTeamId());
        assertEquals("msg-1", ack.getMsgId());
        assertEquals(3, ack.getAckCount());
        assertEquals(2, ack.getUnAckCount());
        assertEquals("carol", ack.getNewReaderAccount());
    }

    @Test
    public void errorBodyIsReadOnlyWhereTheHeaderCheckAllowsIt() throws Exception {
        PackWriter body = new PackWriter();
        // The body is a tag map followed by a list of longs. The ids come from the list after the
        // map, and only when the header status lets the body through.
        Packer.marshalCollection(body, Arrays.asList(params(1, "x")));
        Packer.marshalCollection(body, Arrays.asList(7L, 8L));
        // Under status 816 the ids are read even though isSuccess reports false.
        PacketLongListResponse allowed = decode(new PacketLongListResponse(), 8, 34, 816, body);
        assertEquals(Arrays.asList(7L, 8L), allowed.getIds());
        assertEquals(false, allowed.isSuccess());
        // The same body under status 500 is not read, so getIds stays null instead of the decode
        // failing.
        assertNull(decode(new PacketLongListResponse(), 8, 34, 500, body).getIds());

        // A push message always reaches its parser, which reads the 810 body like a success.
        PackWriter push = new PackWriter();
        // The command 101 body is a single tag map, not a collection.
        params(1, "x").marshal(push);
        assertEquals("x", decode(new PacketListResponse(), 8, 101, 810, push).getPacket().getString(1));
        // Status 500 still stops the push body, so getPacket stays null.
        assertNull(decode(new PacketListResponse(), 8, 101, 500, push).getPacket());
    }

    @Test
    public void sessionSystemUserAndCommandResponsesDecode() throws Exception {
        // The recent-session body starts with a long and a boolean before the session maps, and
        // getTime returns that leading 77.
        PackWriter recent = new PackWriter().writeLong(77L).writeBoolean(true);
        // The assertions expect tag 1 with value 1 to read as a team session, tag 2 as the
        // account, tag 4 as the time, tag 8 as the pin ext, and tag 10 as the pin update time.
        Packer.marshalCollection(recent, Arrays.asList(params(1, 1, 2, "team-5", 3, "bob", 4, 1000L, 5, 9L, 6, "uuid",
                7, "owner", 8, "ext", 9, 1100L, 10, 1200L)));
        RecentSessionList list = decode(new RecentSessionList(), 23, 21, 200, recent);
        SessionEntry entry = list.getSessions().get(0);
        assertEquals(77L, list.getTime());
        assertEquals(SessionTypeEnum.Team, entry.getKey().getSessionType());
        assertEquals("team-5", entry.getKey().getFromAccount());
        assertEquals(1000L, entry.getKey().getTime());
        assertEquals("ext", entry.getPinDetail().getExt());
        assertEquals(1200L, entry.getPinDetail().getUpdateTime());

        PackWriter detail = new PackWriter();
        // Tag 2 with value 0 gives a P2P session, and tag 5 gives the update time. getCommand
        // returns the header's command, 112, and not a value taken from the body.
        params(1, "bob", 2, 0, 3, "top", 5, 555L).marshal(detail);
        SessionDetail stickTop = decode(new SessionDetail(), 23, 112, 200, detail);
        assertEquals(112, stickTop.getCommand());
        assertEquals("bob", stickTop.getDetail().getSessionId());
        assertEquals(SessionTypeEnum.P2P, stickTop.getDetail().getSessionType());
        assertEquals(555L, stickTop.getDetail().getUpdateTime());

        PackWriter config = new PackWriter();
        // Only tags 2 and 4 are checked, as the config text and the time. The value under tag 3
        // has no assertion.
        params(2, "{\"a\":1}", 3, "dropped", 4, 123L).marshal(config);
        ServerConfigResponse server = decode(new ServerConfigResponse(), 6, 18, 200, config);
        assertEquals("{\"a\":1}", server.getConfig());
        assertEquals(123L, server.getTime());

        PackWriter events = new PackWriter();
        // Tags 1 and 2 give the event type and value. The assertions expect tag 6 with value 2 to
        // read as broadcastOnlineOnly false, and tag 7 with value 1 as syncSelfEnable true.
        Packer.marshalCollection(events, Arrays.asList(params(1, 100000, 2, 3, 3, "e-1", 5, 60L, 6, 2, 7, 1)));
        Event event = decode(new EventListResponse(), 14, 9, 200, events).getEvents().get(0);
        assertEquals(100000, event.getEventType());
        assertEquals(3, event.getEventValue());
        assertEquals(false, event.isBroadcastOnlineOnly());
        assertEquals(true, event.isSyncSelfEnable());

        // The token body is one written string with no tag map around it.
        assertEquals("tok", decode(new TokenResponse(), 12, 102, 200, new PackWriter().writeString("tok")).getToken());

        PackWriter message = new PackWriter();
        // Tag 0 is written as 1, yet the assertion below expects getInt(0) to be 2, while tag 2
        // comes back exactly as written.
        params(0, 1, 2, "alice").marshal(message);
        Service101Command2 command = decode(new Service101Command2(), 101, 2, 200, message);
        assertEquals(2, command.getParams().getInt(0));
        assertEquals("alice", command.getParams().getString(2));
    }

    @Test(expected = UnpackException.class)
    public void truncatedBodyFailsToDecode() throws Exception {
        // Only a single int follows the header, which is fewer bytes than the recent-session
        // layout needs, so process throws UnpackException.
        decode(new RecentSessionList(), 23, 21, 200, new PackWriter().writeInt(1));
    }
}
