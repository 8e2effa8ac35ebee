package com.qiyukf.nimlib.core.handler;

import com.qiyukf.nimlib.handler.BaseResponse2;

/**
 * Does the work a decoded response asks for.
 */
public abstract class ResponseHandler {

    /**
     * Each subclass does the work for the responses it is given.
     */
    public abstract void handle(BaseResponse2 response);
}
