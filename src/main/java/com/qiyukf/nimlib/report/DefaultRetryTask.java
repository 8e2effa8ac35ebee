/*
 * Binds a RetryTask to one fixed BaseRequest, which start and reportFailure reach through
 * getConnection. Responses are ignored, and the one-argument constructor uses the DEFAULT policy:
 * no retries and a 30 second interval.
 */
package com.qiyukf.nimlib.report;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

public class DefaultRetryTask extends RetryTask {
    protected final BaseRequest owner;

    public DefaultRetryTask(BaseRequest owner) {
        this(owner, RetryPolicy.DEFAULT);
    }

    public DefaultRetryTask(BaseRequest owner, RetryPolicy retryPolicy) {
        super(retryPolicy);
        this.owner = owner;
    }

    @Override
    public final BaseRequest getConnection() {
        return owner;
    }

    @Override
    public void onMessage(BaseResponse2 message) {
    }
}
