/*
 * Decodes a leading long time value and then one parameter set wrapped as a
 * StickTopSessionAdapter. Both getters return defaults until process runs.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.session.StickTopSessionAdapter;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "113", service = 23)
public class SessionWithTime extends BaseResponse2 {

	private StickTopSessionAdapter detail;
	private long time;

	@Override
	public PackReader process(PackReader in) throws Exception {
		// The time must be read before the set, because it comes first in the stream.
		time = in.readLong();

		ParamSet paramSet = Packer.unmarshalParams(in);
		detail = new StickTopSessionAdapter(paramSet);
		return null;
	}

	public StickTopSessionAdapter getDetail() {
		return detail;
	}

	public long getTime() {
		return time;
	}
}
