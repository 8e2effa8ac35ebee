package com.qiyukf.nimlib.core;

import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the requests that wait for an answer, by serial id.
 */
public final class ProtocolCore {

    private static final ProtocolCore INSTANCE = new ProtocolCore();

    /**
     * Keyed by the short serial id; adding a request whose id is still pending replaces the
     * earlier entry.
     */
    private final Map<Short, PendingRequest> pending = new ConcurrentHashMap<>();

    public static ProtocolCore getInstance() {
        return INSTANCE;
    }

    public void addRequest(PendingRequest request) {
        pending.put(request.getSerialId(), request);
    }

    /**
     * The request a response answers, matched by the serial id in its header; once found it is no
     * longer pending.
     */
    public PendingRequest findRequest(BaseResponse2 response) {
        ResponseInfo header = response.getRequest();
        return header == null ? null : findRequest(header.getSerialId());
    }

    /**
     * The request a response answers, left pending for the reply.
     */
    public PendingRequest getRequest(BaseResponse2 response) {
        ResponseInfo header = response.getRequest();
        // get, not remove: the entry stays pending for the later answer.
        return header == null ? null : pending.get(header.getSerialId());
    }

    public PendingRequest findRequest(short serialId) {
        // Removing on lookup means a second answer with the same serial id finds nothing.
        return pending.remove(serialId);
    }
}
