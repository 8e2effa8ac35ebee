/*
 * Handles the result of a message-fetch-result request. A failed response is answered with null
 * before any type check. A successful MessageFetchResultResponse has its parameters converted to
 * IMMessage objects by CommonUtils.mapListSkippingNull and toIMMessage, then returned through
 * respondDefault.
 */
package com.qiyukf.nimlib.handler.response;

import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.MessageFetchResultResponse;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;

public class MessageFetchResultHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (!response.isOk()) {
            respondDefault(response, null);
            return;
        }
        // Successful responses of other types are left unanswered.
        if (response instanceof MessageFetchResultResponse) {
            queryMessages((MessageFetchResultResponse) response);
        }
    }

    private void queryMessages(MessageFetchResultResponse resp) {
        ArrayList<IMMessage> messages = CommonUtils.mapListSkippingNull(resp.getParams(), true, MessageFetchResultHandler::toIMMessage);
        respondDefault(resp, messages);
    }

    /**
     * Conversion used for each parameter set, with both SessionUtil flags false.
     */
    private static IMMessage toIMMessage(ParamSet param) {
        return SessionUtil.toIMMessage(param, false, false);
    }
}
