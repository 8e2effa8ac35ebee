package com.qiyukf.nimlib.event;

import com.qiyukf.nimlib.protocol.model.ParamSet;

/**
 * An event read from the wire, under the tags EventConfigPacket writes: 1 type, 2 value, 3 id,
 * 4 config, 5 expiry, 6 online only (1, else 2), 7 sync to own devices (1, else 0).
 */
public class EventInfo extends EventImpl {

    public EventInfo(ParamSet params) {
        // Tags 6 and 7 are true only for 1, so any other value, 2 included, reads as false.
        super(params.getString(3), params.getInt(1), params.getInt(2), params.getString(4), params.getLong(5),
                params.getInt(6) == 1, params.getInt(7) == 1);
    }
}
