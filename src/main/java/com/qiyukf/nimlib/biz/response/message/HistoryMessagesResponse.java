package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of messages, each one the params it was sent with: a count, then one param set per
 * message.
 */
public class HistoryMessagesResponse extends BaseResponse2 {

    private List<ParamSet> params;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // The count sizes the list up front; a count of 0 gives an empty list, not null.
        int length = Packer.readVarint(packet);
        params = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            params.add(Packer.unmarshalParams(packet));
        }
        return null;
    }

    /**
     * Null until process has run.
     */
    public List<ParamSet> getParams() {
        return params;
    }
}
