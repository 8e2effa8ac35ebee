/*
 * Reads a single long time value from the response body for getTime to return; it stays 0 until
 * process has been called.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "17", service = 23)
public class LastModifiedTime extends BaseResponse2 {
	private long time;

	@Override
	public PackReader process(PackReader in) throws Exception {
		time = in.readLong();
		return null;
	}

    public long getTime() {
        return time;
    }

}
