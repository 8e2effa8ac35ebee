package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.session.SessionReceipt;

import java.util.ArrayList;
import java.util.List;

/**
 * The read receipts synced at login: a count, one param set per session (tag 1 session id, tag 2
 * the time read up to), then the sync timestamp.
 */
public class ReceiptListResponse extends BaseResponse2 {

    private List<SessionReceipt> receipts;

    private long timestamp;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // Count of the param sets that follow, one per session.
        int length = Packer.readVarint(packet);
        receipts = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            ParamSet params = Packer.unmarshalParams(packet);
            // The middle field is not on the wire here and is set to 0; tag 2 is the time read up
            // to.
            receipts.add(new SessionReceipt(params.getString(1), 0, params.getLong(2)));
        }
        // The sync timestamp follows the whole list, so it can be read only after every set.
        timestamp = packet.readLong();
        return null;
    }

    public List<SessionReceipt> getReceipts() {
        return receipts;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
