/*
 * Sends a ProtocolRequest as a task, setting int 1 under tag 0x0D in its ParamSet before sending
 * and doing nothing on reply.
 */
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.protocol.task.RequestCallback;
import com.qiyukf.nimlib.protocol.task.RequestTask;

public class NotifyRequest extends RequestTask {
    private ParamSet body;

    public NotifyRequest(ProtocolRequest request, RequestCallback callback) {
        super(request, callback);
        // The body reference is captured here, so setBody must already have been called on the
        // request.
        body = request.getBody();
    }

    @Override
    public boolean prepareSend() {
        body.putInt(0x0D, 1);
        super.prepareSend();
        return true;
    }

    public void onReply(BaseResponse response) {
    }

}
