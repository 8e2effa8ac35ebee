/*
 * Sends a list of time ranges as one marshalled collection of ParamSets, one per pair, with the
 * pair's first value under tag 1 and its second under tag 6. The constructor turns a null list
 * into an empty one, so encodeBody then marshals an empty collection.
 */
package com.qiyukf.nimlib.request;

import android.util.Pair;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeListRequest extends BaseRequest {
    private final List<Pair<Long, Long>> timeRanges;

    public TimeRangeListRequest(List<Pair<Long, Long>> timeRanges) {
        this.timeRanges = timeRanges == null ? new ArrayList<>(0) : timeRanges;
    }

    public List<Pair<Long, Long>> getTimeRanges() {

        return this.timeRanges;
    }

    @Override
    public byte getServiceId() {

        return (byte) 23;
    }

    @Override
    public byte getCommandId() {

        return (byte) 9;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter packWriter = new PackWriter();
        List<ParamSet> timeList = new ArrayList<>(this.timeRanges.size());
        for (Pair<Long, Long> range : this.timeRanges) {
            ParamSet param = new ParamSet();
            // Unboxing throws NullPointerException if either element of a pair is null. For
            // example, the pair (100, 200) becomes {1: 100, 6: 200}.
            param.putLong(1, range.first.longValue());
            param.putLong(6, range.second.longValue());
            timeList.add(param);
        }
        Packer.marshalCollection(packWriter, timeList);
        return packWriter;
    }
}
