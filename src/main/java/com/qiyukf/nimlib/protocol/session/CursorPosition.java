/*
 * Reads one long from the response body and exposes it through getPosition; the value stays 0
 * until process has run.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "16", service = 23)
public class CursorPosition extends BaseResponse2 {

	private long lastSequence;

	@Override
	public PackReader process(PackReader in) throws Exception {
		lastSequence = in.readLong();
		return null;
	}

	public long getPosition() {
		return lastSequence;
	}
}
