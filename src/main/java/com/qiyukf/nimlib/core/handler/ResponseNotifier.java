/*
 * Lets response handlers complete the pending request that a response answers. respond looks the
 * request up through ProtocolCore and, only when its transaction is a Transaction, sets the code
 * and result and replies.
 */
package com.qiyukf.nimlib.core.handler;

import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.transaction.Transaction;

import java.io.Serializable;

public abstract class ResponseNotifier extends ResponseHandler {

  protected void respond(BaseResponse2 response, Serializable data, int status) {
    PendingRequest request = ProtocolCore.getInstance().findRequest(response);
    if (request != null && request.getTransaction() != null && request.getTransaction() instanceof Transaction) {
      ((Transaction) request.getTransaction()).setResultCode(status).setResult(data).reply();
    }
  }

  protected void respondDefault(BaseResponse2 response, Serializable data) {
    // Uses the status carried by the response itself as the result code.
    respond(response, data, response.getStatus());
  }
}
