/*
 * Reads two parameter sets in turn and wraps them as a MessageKey and a SessionRecord. They are
 * exposed through getters that return null until process runs.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = {"18", "115"}, service = 23)
public class MessageKeyPair extends BaseResponse2 {

	private MessageKey messageKey;
	private SessionRecord session;

	@Override
	public PackReader process(PackReader in) throws Exception {
		// Each unmarshal call consumes one set from the stream, so the key is read first and the
		// record second.
		messageKey = new MessageKey(Packer.unmarshalParams(in));
		session = new SessionRecord(Packer.unmarshalParams(in));
		return null;
	}

	public MessageKey getMessageKey() {
		return messageKey;
	}

	public SessionRecord getSession() {
		return session;
	}

}
