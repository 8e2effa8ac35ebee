/*
 * Forwards a proxy payload to the server. httpProxy wraps the data in a PassthroughProxyRequest,
 * binds the caller's current Transaction to it, and sends it under the default retry policy.
 */
package com.qiyukf.nimlib.service.impl;

import com.qiyukf.nimlib.invocation.AbstractService;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.passthrough.PassthroughService;
import com.qiyukf.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.qiyukf.nimlib.service.RequestManager;
import com.qiyukf.nimlib.report.RetryPolicy;
import com.qiyukf.nimlib.service.request.BaseRequest;
import com.qiyukf.nimlib.service.request.passthrough.PassthroughProxyRequest;

public class PassthroughServiceImpl extends AbstractService implements PassthroughService {
    @Override
    public InvocationFuture<PassthroughProxyData> httpProxy(PassthroughProxyData data) {
        BaseRequest request = new PassthroughProxyRequest(data);
        // The transaction is bound before send, so the request already carries it when dispatched.
        request.setTransaction(getTransaction());
        RequestManager.getInstance().send(request, RetryPolicy.DEFAULT);
        return null;
    }
}
