/*
 * Pairs the serial id a request went out under with the caller's transaction object and,
 * optionally, the request itself; all three are fixed at construction. ProtocolCore keys its
 * pending map by the serial id.
 */
package com.qiyukf.nimlib.core.request;

import com.qiyukf.nimlib.protocol.request.BaseRequest;

/**
 * A request sent and not yet answered, with the transaction its caller waits on.
 */
public class PendingRequest {

    private final short serialId;
    private final Object transaction;

    private final BaseRequest request;

    /**
     * Leaves the request null, so getRequest returns null for entries built this way.
     */
    public PendingRequest(short serialId, Object transaction) {
        this(serialId, transaction, null);
    }

    public PendingRequest(short serialId, Object transaction, BaseRequest request) {
        this.serialId = serialId;
        this.transaction = transaction;
        this.request = request;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public short getSerialId() {
        return serialId;
    }

    public Object getTransaction() {
        return transaction;
    }
}
