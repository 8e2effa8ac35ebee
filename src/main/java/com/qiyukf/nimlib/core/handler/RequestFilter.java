package com.qiyukf.nimlib.core.handler;

import com.qiyukf.nimlib.handler.BaseResponse2;

public interface RequestFilter {

  /**
   * Outgoing items are typed as BaseResponse2 too.
   */
  boolean allowSend(BaseResponse2 request);

  boolean allowReceive(BaseResponse2 response);
}
