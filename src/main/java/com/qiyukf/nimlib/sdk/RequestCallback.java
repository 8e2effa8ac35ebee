package com.qiyukf.nimlib.sdk;

/**
 * Result of an asynchronous SDK call.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    /**
     * The call got a failure code rather than a result.
     */
    void onFailed(int code);

    /**
     * The call threw instead of getting a result.
     */
    void onException(Throwable exception);
}
