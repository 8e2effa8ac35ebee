package com.qiyukf.unicorn.api.event;

/**
 * How the host's handler of an SDK event ended: intercepted, not processed, done with a result, or
 * failed.
 */
public interface EventCallback {

    void onInterceptEvent();

    /**
     * These names are the host's contract, and implementers must match them exactly.
     */
    void onNotPorcessEvent();

    void onProcessEventSuccess(Object result);

    void onPorcessEventError();
}
