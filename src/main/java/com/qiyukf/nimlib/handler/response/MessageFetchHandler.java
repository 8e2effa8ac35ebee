/*
 * Answers a message-fetch request. A failed response is answered at once with a null result. A
 * successful MessageFetchResponse has its ParamSet entries mapped to IMMessage objects through
 * CommonUtils.mapListSkippingNull and toIMMessage, and the list is returned via respondDefault.
 */
package com.qiyukf.nimlib.handler.response;

import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.MessageFetchResponse;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;

public class MessageFetchHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (!response.isOk()) {
            respondDefault(response, null);
            return;
        }
        // A successful response of any other type falls through and gets no reply.
        if (response instanceof MessageFetchResponse) {
            queryMessages((MessageFetchResponse) response);
        }
    }

    private void queryMessages(MessageFetchResponse resp) {
        ArrayList<IMMessage> messages = CommonUtils.mapListSkippingNull(resp.getParams(), true, MessageFetchHandler::toIMMessage);
        respondDefault(resp, messages);
    }

    /**
     * Method-reference target for the mapping step, with both SessionUtil flags passed as false.
     */
    private static IMMessage toIMMessage(ParamSet param) {
        return SessionUtil.toIMMessage(param, false, false);
    }
}
