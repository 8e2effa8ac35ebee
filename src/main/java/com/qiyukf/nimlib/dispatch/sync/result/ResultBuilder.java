/*
 * Holds the code, data and exception a callback fills in, plus a one-shot latch that a waiter
 * blocks on until done is called; build then packs the three into a RequestResult.
 */
package com.qiyukf.nimlib.dispatch.sync.result;

import com.qiyukf.nimlib.sdk.util.api.RequestResult;

import java.util.concurrent.CountDownLatch;

/**
 * Collects the outcome of a call that a thread waits for; done() releases the waiter.
 */
public class ResultBuilder<T> {

    /**
     * Count 1: the first done releases the waiter, and later calls change nothing because the
     * count is already zero.
     */
    final CountDownLatch latch = new CountDownLatch(1);

    private int code;

    private T data;

    private Throwable exception;

    public void setCode(int code) {
        this.code = code;
    }

    void setData(T data) {
        this.data = data;
    }

    void setException(Throwable exception) {
        this.exception = exception;
    }

    void done() {
        latch.countDown();
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public RequestResult<T> build() {
        return new RequestResult<>(code, data, exception);
    }
}
