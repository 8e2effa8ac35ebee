package com.qiyukf.nimlib.core.handler;

import com.qiyukf.nimlib.core.response.BaseResponse;

public interface RequestFilter {

  /**
   * Outgoing items are typed as BaseResponse too.
   */
  boolean allowSend(BaseResponse request);

  boolean allowReceive(BaseResponse response);
}
