/*
 * Adapts RequestCallback to ResultBuilder. Each outcome sets the code, plus data or the exception,
 * before done, so the thread released by the latch reads complete values.
 */
package com.qiyukf.nimlib.dispatch.sync.result;

import com.qiyukf.nimlib.sdk.RequestCallback;

/**
 * Writes a call's outcome into a ResultBuilder and releases the waiting thread.
 */
public class ResultCallback<T> implements RequestCallback<T> {

    private final ResultBuilder<T> builder;

    public ResultCallback(ResultBuilder<T> builder) {
        this.builder = builder;
    }

    @Override
    public void onSuccess(T param) {
        // 200 marks success.
        builder.setCode(200);
        builder.setData(param);
        builder.done();
    }

    @Override
    public void onFailed(int code) {
        builder.setCode(code);
        builder.done();
    }

    @Override
    public void onException(Throwable exception) {
        // Data stays unset here, as in onFailed.
        builder.setCode(1000);
        builder.setException(exception);
        builder.done();
    }
}
