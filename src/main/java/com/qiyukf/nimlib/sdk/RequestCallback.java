package com.qiyukf.nimlib.sdk;

/**
 * Result of an asynchronous SDK request: exactly one of the three methods is called.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    /**
     * The server or SDK answered with an error code.
     */
    void onFailed(int code);

    void onException(Throwable exception);
}
