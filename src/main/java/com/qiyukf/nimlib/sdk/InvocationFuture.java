package com.qiyukf.nimlib.sdk;

/**
 * The pending result of an SDK call; the callback is told once it completes.
 */
public interface InvocationFuture<T> {

    /**
     * The callback receives the result, a failure code or an exception.
     */
    void setCallback(RequestCallback<T> callback);
}
