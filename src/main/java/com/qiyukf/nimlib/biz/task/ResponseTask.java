package com.qiyukf.nimlib.biz.task;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.response.BaseResponse;

/**
 * A request together with the work to do on its answer; RequestManager.execute sends the request
 * and hands the decoded answer to onResponse.
 */
public abstract class ResponseTask {

    private final BaseRequest request;

    /**
     * The request is fixed at construction and sent as given.
     */
    protected ResponseTask(BaseRequest request) {
        this.request = request;
    }

    public BaseRequest getRequest() {
        return request;
    }

    /**
     * Receives the decoded answer to getRequest(); subclasses do the follow-up work here.
     */
    public abstract void onResponse(BaseResponse response);
}
