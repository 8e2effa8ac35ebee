package com.qiyukf.nimlib.core.request;

/**
 * A request sent and not yet answered, with the transaction its caller waits on.
 */
public class PendingRequest {

    private final short serialId;
    private final Object transaction;

    public PendingRequest(short serialId, Object transaction) {
        this.serialId = serialId;
        this.transaction = transaction;
    }

    public short getSerialId() {
        return serialId;
    }

    public Object getTransaction() {
        return transaction;
    }
}
