/*
 * Decodes a response whose body holds two parameter sets in a row. Both are kept for callers to
 * read after process has run.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = {"5", "103"}, service = 23)
public class BinaryPair extends BaseResponse2 {

	private ParamSet param1;
	private ParamSet param2;

	@Override
	public PackReader process(PackReader in) throws Exception {
		// Order matters here: the first set read from the stream becomes getFirst and the second
		// becomes getSecond.
		param1 = Packer.unmarshalParams(in);
		param2 = Packer.unmarshalParams(in);
		return null;
	}

	public ParamSet getSecond() {
		return param2;
	}

	public ParamSet getFirst() {
		return param1;
	}

}
