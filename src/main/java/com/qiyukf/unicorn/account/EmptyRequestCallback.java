/*
 * Request callback that ignores every success, failure and exception; the manager argument is not
 * kept.
 */
package com.qiyukf.unicorn.account;

import com.qiyukf.nimlib.sdk.RequestCallback;

class EmptyRequestCallback implements RequestCallback {
    EmptyRequestCallback(AccountManager manager) {
    }

    public void onSuccess(Object login) {
    }

    public void onFailed(int code) {
    }

    public void onException(Throwable exception) {
    }
}
