/*
 * Turns a response of two parameter sets into a MessageKey and a SessionRecord, read in that order
 * and held for the two getters.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = {"19", "116"}, service = 23)
public class MessageKeyRecord extends BaseResponse2 {
	private MessageKey messageKey;
	private SessionRecord session;

	@Override
	public PackReader process(PackReader in) throws Exception {
		// If this first read throws, process exits before the record is built and neither field is
		// assigned.
		messageKey = new MessageKey(Packer.unmarshalParams(in));
		session = new SessionRecord(Packer.unmarshalParams(in));
		return null;
	}

	public MessageKey getMessageKey(){return messageKey;}

	public SessionRecord getSession(){return session;}

}
