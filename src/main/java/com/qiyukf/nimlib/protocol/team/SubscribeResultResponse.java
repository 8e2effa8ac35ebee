/*
 * Decodes an optional, varint-prefixed list of subscription results, building a
 * SubscribeResultInfo from each ParamSet and storing them as EventSubscribeResult entries.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.event.SubscribeResultInfo;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeResult;

import java.util.ArrayList;

@Command(command = {"6", "7"}, service = 14)
public class SubscribeResultResponse extends BaseResponse2 {

    private ArrayList<EventSubscribeResult> results;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // No remaining bytes or a count of zero leaves results null, so callers must handle null
        // rather than an empty list.
        if (packet.remaining() > 0) {
            int len = Packer.readVarint(packet);
            if (len > 0) {
                results = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    ParamSet resultParams = Packer.unmarshalParams(packet);
                    SubscribeResultInfo result = new SubscribeResultInfo(resultParams);
                    results.add(result);
                }
            }
        }
        return null;
    }

    public ArrayList<EventSubscribeResult> getResults() {
        // Returns the stored list itself, not a copy, so changes made by the caller reach this
        // response's state.
        return results;
    }
}
