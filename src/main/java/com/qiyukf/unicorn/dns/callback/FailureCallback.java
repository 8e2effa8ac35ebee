/*
 * Callback that reports a failure, identified only by the session id passed in.
 */
package com.qiyukf.unicorn.dns.callback;

public interface FailureCallback {

    void onFailure(String sessionId);
}
