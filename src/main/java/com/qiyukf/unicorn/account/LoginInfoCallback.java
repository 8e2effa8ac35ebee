/*
 * Passes a fetched login result to the manager's handleLoginResult and only logs failures and
 * exceptions, so no caller is notified of an error.
 */
package com.qiyukf.unicorn.account;

import com.qiyukf.nimlib.sdk.RequestCallback;

class LoginInfoCallback implements RequestCallback {
    public void onSuccess(Object param) {
        // The cast expects the request to deliver a LoginResult; any other type throws
        // ClassCastException.
        LoginResult loginResult = (LoginResult) param;
        this.manager.handleLoginResult(loginResult);
    }

    public void onFailed(int code) {
        this.manager.logger.info("requestLoginInfo is error code={}", code);
    }

    public void onException(Throwable exception) {
        this.manager.logger.error("requestLoginInfo is exception", exception);
    }

    final AccountManager manager;

    LoginInfoCallback(AccountManager manager) {
        this.manager = manager;
    }
}
