/*
 * Decodes one parameter set into a StickTopSessionAdapter. It is registered for command ids 12,
 * 112, 14 and 114, so all of these responses share one parser, and getDetail returns null until
 * process runs.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.session.StickTopSessionAdapter;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = {"12", "112", "14", "114"}, service = 23)
public class SessionDetail extends BaseResponse2 {

	private StickTopSessionAdapter detail;

	@Override
	public PackReader process(PackReader in) throws Exception {
		ParamSet paramSet = Packer.unmarshalParams(in);
		detail = new StickTopSessionAdapter(paramSet);
		return null;
	}

	public StickTopSessionAdapter getDetail(){
		return detail;
	}
}
