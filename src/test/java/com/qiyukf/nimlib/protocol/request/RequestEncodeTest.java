/*
 * Builds request packets from several protocol families, checks each one's service and command
 * ids, and reads the encoded body back. Fixed-layout packets are read field by field with
 * PackReader, and map-based ones are unmarshalled into a ParamSet to check the tags. The session
 * info case first sets up the SDK context and the current account, because the packet takes one of
 * its fields from there.
 */
package com.qiyukf.nimlib.protocol.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.j.l.event.EventSubscribePacket;
import com.qiyukf.nimlib.j.l.login.CredentialPacket;
import com.qiyukf.nimlib.j.l.system.KeyPacket;
import com.qiyukf.nimlib.j.l.teamattr.AccountRequest;
import com.qiyukf.nimlib.j.l.teamattr.StringPairPacket;
import com.qiyukf.nimlib.message2.TimestampMessage;
import com.qiyukf.nimlib.packet.MessagePacket;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.request.MessageDeleteRequest;
import com.qiyukf.nimlib.request.SessionInfoPacket;
import com.qiyukf.nimlib.request.SessionLookupRequest;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each family's packet, encoded, reads back field by field in the order its encodeBody writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEncodeTest {

    /**
     * Both ids are asserted before encoding, so a packet under the wrong service or command fails
     * here before its body is read. The returned reader starts at the first body byte.
     */
    private static PackReader body(BaseRequest request, int service, int command) {
        assertEquals(service, request.getServiceId());
        assertEquals(command, request.getCommandId());
        return new PackReader(request.encodeBody().toBuffer());
    }

    @Test
    public void systemLoginAndEventPacketsWriteTheirMaps() {
        // 0x18 is command 24 of service 6. A non-null key lands at tag 1, while a null key leaves
        // the map with no string entries at all.
        ParamSet key = Packer.unmarshalParams(body(new KeyPacket("k-1"), 6, 0x18));
        assertEquals("k-1", key.getString(1));
        assertEquals(0, Packer.unmarshalParams(body(new KeyPacket(null), 6, 0x18)).strings.size());

        // Service 12 command 1 writes three plain fields in order: a string, one byte, then a
        // string.
        PackReader credential = body(new CredentialPacket("device", (byte) 3, "secret"), 12, 1);
        assertEquals("device", credential.readString());
        assertEquals(3, credential.readByte());
        assertEquals("secret", credential.readString());

        ParamSet event = Packer.unmarshalParams(body(new EventSubscribePacket(new EventSubscribeRequest(1, 60, true)), 14, 5));
        assertEquals(1, event.getInt(1));
    }

    @Test
    public void teamAttrAndMessage2PacketsWriteTheirFields() {
        // Without the guest flag the request uses command 0xF (15) and writes a long string and
        // two strings. With the flag it uses command 0xE (14) and writes only the first two, so
        // the reader is empty after them.
        PackReader member = body(new AccountRequest("10086", "nick", "pwd", false), 8, 0xF);
        assertEquals("10086", member.readLongString());
        assertEquals("nick", member.readString());
        assertEquals("pwd", member.readString());
        PackReader guest = body(new AccountRequest("10086", "nick", "pwd", true), 8, 0xE);
        guest.readLongString();
        guest.readString();
        assertEquals(0, guest.remaining());

        PackReader pair = body(new StringPairPacket("42", "value"), 8, 13);
        assertEquals("42", pair.readLongString());
        assertEquals("value", pair.readString());

        assertEquals(1700000000000L, body(new TimestampMessage(1700000000000L), 3, 16).readLong());
    }

    @Test
    public void sessionRequestsWriteKeysAndSessionKey() {
        // The body holds two param sets one after the other. The first keys the message: the team
        // session type as "1" at tag 0, the session id at 1, the sender at 2, the two numbers at
        // tags 7 and 12, and the uuid at 11. The second is read by the next unmarshal call on the
        // same reader and carries the reason at tag 2.
        PackReader delete = body(new MessageDeleteRequest(SessionTypeEnum.Team, "from", "team-9", 11L, 22L, "uuid-1", "why"), 23, 15);
        ParamSet key = Packer.unmarshalParams(delete);
        assertEquals("1", key.getString(0));
        assertEquals("team-9", key.getString(1));
        assertEquals("from", key.getString(2));
        assertEquals(11L, key.getLong(7));
        assertEquals(22L, key.getLong(12));
        assertEquals("uuid-1", key.getString(11));
        assertEquals("why", Packer.unmarshalParams(delete).getString(2));

        ParamSet lookup = Packer.unmarshalParams(body(new SessionLookupRequest("bob", SessionTypeEnum.P2P, 5L), 23, 21));
        // The session key joins the P2P type code 0 and the session id with a bar.
        assertEquals("0|bob", lookup.getString(1));

        // a message bob sent to this account is keyed to this account
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", new SDKOptions());
        SdkContext.setAccount("alice");
        SessionMessage received = new SessionMessage();
        received.setSessionType(SessionTypeEnum.P2P);
        received.setSessionId("bob");
        received.setFromAccount("bob");
        // Tag 1 takes the current account from SdkContext and tag 2 takes the peer, even though
        // both the session id and the sender of this received message are the peer.
        ParamSet info = Packer.unmarshalParams(body(new SessionInfoPacket(received, 1L, "note", false, false, null, null, null), 23, 4));
        assertEquals("alice", info.getString(1));
        assertEquals("bob", info.getString(2));
    }

    @Test
    public void protocolRequestsMarshalTheirParamSet() {
        SessionMessage message = new SessionMessage();
        message.setSessionType(SessionTypeEnum.P2P);
        message.setSessionId("bob");
        message.setFromAccount("alice");
        message.setContent("hi");
        message.setTime(99L);
        message.setUuid("u-1");
        // The send request maps the message's time to tag 0, session id to 2, sender to 3, content
        // to 4 and uuid to 0x0A (10). Tag 5 comes back null for this message.
        ParamSet sent = Packer.unmarshalParams(body(new SendMsgRequest(message, null, null, null, false, null, null), 7, 13));
        assertEquals(99L, sent.getLong(0));
        assertEquals(7, sent.getInt(1));
        assertEquals("bob", sent.getString(2));
        assertEquals("alice", sent.getString(3));
        assertEquals("hi", sent.getString(4));
        assertEquals("u-1", sent.getString(0x0A));
        assertNull(sent.getString(5));

        MessagePacket packet = new MessagePacket();
        ParamSet params = new ParamSet();
        params.putString(1, "payload");
        packet.setBody(params);
        // A MessagePacket under service 100 command 1 marshals the ParamSet given to setBody as it
        // is.
        assertEquals("payload", Packer.unmarshalParams(body(packet, 100, 1)).getString(1));
    }
}
