/*
 * Encodes a query body as a single ParamSet holding optional start, end and last times, a limit, a
 * reverse flag and an optional type. The enabled flag is only returned by isEnabled and is never
 * encoded.
 */
package com.qiyukf.nimlib.request;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class UserSettingRequest extends BaseRequest {
    private final boolean enabled;
    private final Long endTime;
    private final Long lastTime;
    private final int limit;
    private final boolean reverse;
    private final Long startTime;
    private final Integer type;

    public UserSettingRequest(Long startTime, Long endTime, Long lastTime, int limit, boolean reverse, Integer type, boolean enabled) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastTime = lastTime;
        this.limit = limit;
        this.reverse = reverse;
        this.type = type;
        this.enabled = enabled;
    }

    public boolean isEnabled() {

        return this.enabled;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 11;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        ParamSet param = new ParamSet();
        // The boxed Long and Integer fields use null to mean not set, so their tags are left out
        // rather than sent as zero.
        if (this.startTime != null) {
            param.putLong(1, this.startTime.longValue());
        }

        if (this.endTime != null) {
            param.putLong(2, this.endTime.longValue());
        }

        if (this.lastTime != null) {
            param.putLong(3, this.lastTime.longValue());
        }
        // limit and reverse are always written, with reverse as 1 or 0, so a request with no times
        // and no type carries only tags 4 and 5.
        param.putInt(4, this.limit);
        param.putInt(5, this.reverse ? 1 : 0);
        if (this.type != null) {
            param.putInt(6, this.type.intValue());
        }
        param.marshal(packWriter);
        return packWriter;
    }
}
