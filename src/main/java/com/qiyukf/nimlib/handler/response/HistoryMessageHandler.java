/*
 * Turns a history-messages response into a list of IMMessage objects and returns it through
 * respondDefault; responses of any other type get no reply at all.
 */
package com.qiyukf.nimlib.handler.response;

import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.biz.response.message.HistoryMessagesResponse;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 response) {
        if (response instanceof HistoryMessagesResponse) {
            HistoryMessagesResponse resp = (HistoryMessagesResponse) response;
            List<ParamSet> params = resp.getParams();
            // A null parameter list is answered with a null result rather than an empty list, so
            // callers can tell the two cases apart.
            if (params == null) {
                respondDefault(resp, null);
            } else {
                // Sized to the parameter count, with one converted message per ParamSet, kept in
                // input order.
                ArrayList<IMMessage> messages = new ArrayList<>(params.size());
                for (ParamSet param : params) {
                    IMMessage msg = SessionUtil.toIMMessage(param, false, false);
                    messages.add(msg);
                }
                respondDefault(resp, messages);
            }
        }
    }
}
