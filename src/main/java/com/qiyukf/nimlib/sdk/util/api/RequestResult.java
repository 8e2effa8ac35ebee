package com.qiyukf.nimlib.sdk.util.api;

/**
 * Outcome of a call waited for synchronously: a code (200 on success), the data and any exception.
 */
public class RequestResult<T> {

    public final int code;

    public final T data;

    public final Throwable exception;

    /**
     * All three fields are final; code 200 marks success, and any other code a failure.
     */
    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
