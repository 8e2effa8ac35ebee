/*
 * Decodes a response made of a key parameter set, a status set, and a varint-counted list of
 * parameter sets. Each piece is stored for the getters to return.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

import java.util.ArrayList;
import java.util.List;

@Command(command = "1", service = 23)
public class ComplexRecordSet extends BaseResponse2 {

	private ParamSet complexKey;
	private List<ParamSet> packs;
	private int status;
	private long time;

	@Override
	public PackReader process(PackReader in) throws Exception {
		complexKey = Packer.unmarshalParams(in);

		// The second set is not kept whole; only tag 1 (status) and tag 2 (time) are copied out of
		// it.
		ParamSet paramSet = Packer.unmarshalParams(in);
		this.status = paramSet.getInt(1);
		this.time = paramSet.getLong(2);

		// The count comes before the list, so a count of 3 makes the loop read exactly three more
		// sets, and zero leaves an empty list rather than null.
		int listSize = Packer.readVarint(in);
		this.packs = new ArrayList<ParamSet>();

		for (int i = 0; i < listSize; i++) {
			ParamSet ps = Packer.unmarshalParams(in);
			this.packs.add(ps);
		}

		return null;
	}

    public long getTime() {
        return time;
    }

	public List<ParamSet> getMessages() {
		return this.packs;
	}

	public ParamSet getKey() {
		return complexKey;
	}

	public int getRecordStatus() {
		return status;
	}

}
