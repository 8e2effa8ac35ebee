/*
 * Builds the request that publishes one event. The constructor wraps the given Event in an
 * EventImpl. encodeBody stamps that wrapper with a new random id, then writes its fields as a
 * tagged ParamSet. getEvent returns the same wrapper, so after encoding a caller can read the id
 * that was sent.
 */
package com.qiyukf.nimlib.j.l.event;

import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.event.EventImpl;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.event.model.Event;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

public class EventConfigPacket extends BaseRequest {

    private EventImpl event;

    public EventConfigPacket(Event event) {
        this.event = new EventImpl(event);
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public PackWriter encodeBody() {
        // A new id is drawn on every call, so encoding the same packet twice sends two different
        // ids, and getEvent reflects only the latest one.
        event.setEventId(CommonUtils.randomUuid());
        PackWriter writer = new PackWriter();
        ParamSet paramSet = new ParamSet();
        paramSet.putInt(1, event.getEventType());
        paramSet.putInt(2, event.getEventValue());
        paramSet.putString(3, event.getEventId());
        // A null or empty config leaves tag 4 out entirely rather than sending an empty string.
        if (!TextUtils.isEmpty(event.getConfig())) {
            paramSet.putString(4, event.getConfig());
        }
        paramSet.putLong(5, event.getExpiry());
        // Tag 6 uses 1 for true and 2 for false, unlike tag 7 below, which uses 1 and 0.
        paramSet.putInt(6, event.isBroadcastOnlineOnly() ? 1 : 2);
        paramSet.putInt(7, event.isSyncSelfEnable() ? 1 : 0);

        paramSet.marshal(writer);
        return writer;
    }

    public EventImpl getEvent() {
        return event;
    }

}
