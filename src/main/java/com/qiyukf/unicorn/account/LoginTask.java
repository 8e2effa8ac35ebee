/*
 * Background task that sends one login request built from the old and new account and the user's
 * id, data and token; the reply goes to the given callback.
 */
package com.qiyukf.unicorn.account;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.http.ConfigApi;
import com.qiyukf.unicorn.task.BackgroundTask;

class LoginTask extends BackgroundTask<Void, Object> {
    final String oldAccount;
    final String newAccount;
    final YSFUserInfo userInfo;
    final RequestCallback callback;

    LoginTask(AccountManager manager, String name, String oldAccount, String newAccount, YSFUserInfo userInfo, RequestCallback callback) {
        super(name);

        this.oldAccount = oldAccount;
        this.newAccount = newAccount;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void[] params) {
        // userInfo must be non-null when the task runs, since its fields are read here.
        ConfigApi.requestLogin(this.oldAccount, this.newAccount, this.userInfo.userId, this.userInfo.data, this.userInfo.authToken, this.callback);
        // The task's own result is always null; callers learn the outcome only through callback.
        return null;
    }
}
