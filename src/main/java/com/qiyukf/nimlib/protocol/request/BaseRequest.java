package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * An outgoing packet: the service and command ids name it on the link, encodeBody writes its body.
 * The header carries the ids and the serial id that its answer comes back with; the transaction is
 * the caller waiting on that answer.
 */
public abstract class BaseRequest {

    private ResponseInfo header;

    private Object transaction;

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public abstract PackWriter encodeBody();

    public ResponseInfo getHeader() {
        // Made on first use with a fresh serial id, then kept, so the sequence stays the same
        // however often it is read.
        if (header == null) {
            header = new ResponseInfo(getServiceId(), getCommandId());
            header.refresh();
        }
        return header;
    }

    public int getSequence() {
        // Widened from short, so a sequence can be negative.
        return getHeader().getSerialId();
    }

    public Object getTransaction() {
        return transaction;
    }

    public void setTransaction(Object transaction) {
        this.transaction = transaction;
    }
}
