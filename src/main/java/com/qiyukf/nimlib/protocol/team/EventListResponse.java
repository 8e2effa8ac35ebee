/*
 * Decodes an optional, varint-prefixed list of event records, wrapping each ParamSet in an
 * EventInfo, and hands them out as a new list of Event. An empty packet or a zero count leaves
 * events null, so getEvents returns null rather than an empty list.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.event.EventInfo;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.List;

@Command(command = "9", service = 14)
public class EventListResponse extends BaseResponse2 {

    private List<EventInfo> events;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // Checking remaining first keeps readVarint from being called on an exhausted reader.
        if (packet.remaining() > 0) {
            int len = Packer.readVarint(packet);
            if (len > 0) {
                events = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    ParamSet eventParams = Packer.unmarshalParams(packet);
                    EventInfo event = new EventInfo(eventParams);
                    events.add(event);
                }
            }
        }
        return null;
    }

    public ArrayList<Event> getEvents() {
        if (events == null) {
            return null;
        }
        // Copies into a new ArrayList, so callers may change the returned list without touching
        // events; two decoded events give a two-element list.
        ArrayList<Event> list = new ArrayList<>(events.size());
        for (EventInfo item : events) {
            list.add(item);
        }
        return list;
    }
}
