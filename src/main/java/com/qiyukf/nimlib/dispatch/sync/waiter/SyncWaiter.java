/*
 * Waits on a ResultBuilder's latch with a time limit, so a caller can block until the callback
 * calls done and then build the result.
 */
package com.qiyukf.nimlib.dispatch.sync.waiter;

import com.qiyukf.nimlib.dispatch.sync.error.RequestTimeoutException;
import com.qiyukf.nimlib.dispatch.sync.result.ResultBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Blocks the calling thread until the builder's call completes.
 */
public class SyncWaiter {

    private final ResultBuilder<?> builder;

    public SyncWaiter(ResultBuilder<?> builder) {
        this.builder = builder;
    }

    public void await(long timeoutMillis) throws InterruptedException, RequestTimeoutException {
        // await returns false when time runs out, which becomes RequestTimeoutException; an
        // interrupt ends the wait with InterruptedException instead.
        if (!builder.getLatch().await(timeoutMillis, TimeUnit.MILLISECONDS)) {
            throw new RequestTimeoutException();
        }
    }
}
