/*
 * Handles the server's reply to an account-switch login request and reports the outcome to
 * AccountManager on the main thread. On success it may end the pending switch and pass the result
 * to the manager. When no current account is recorded, it moves local messages from the user's
 * earlier account to the current one. It then saves the user id, data and token and posts code
 * 200. Failures post the server code and exceptions post 1000.
 */
package com.qiyukf.unicorn.account;

import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.task.ThreadManager;

class AccountSwitchCallback implements RequestCallback<LoginResult> {
    public void onSuccess(LoginResult loginResult) {
        // 登录请求服务器返回结果，按照请求结果开始下一步动作
        if (!loginResult.getLoginInfo().getAccount().equals(SdkContext.getAccount())) {
            // 返回的账号与当前账号不同：结束切换，取消超时任务，并处理新的登录结果
            this.manager.switchFinished.set(true);
            // Both removing the posted timeout runnable and calling cancelTimeout run before the
            // result is handled, so the timeout cannot also report.
            this.manager.handler.removeCallbacks(this.manager.timeoutTask);
            AccountManager.cancelTimeout(this.manager);
            this.manager.handleLoginResult(loginResult);
        }
        Log.i("AccountManager", "callback Account:" + loginResult.getLoginInfo().getAccount());
        Log.i("AccountManager", "from Account:" + SessionHelper.getAccountByUserId(this.userInfo.userId));
        Log.i("AccountManager", "to Account:" + SdkContext.getAccount());
        // Migration runs only when the manager has no current account and the user id maps to a
        // stored account; for example, userId "u1" earlier saved against account A moves A's
        // messages to the current account.
        if (TextUtils.isEmpty(this.manager.currentAccount)) {
            if (!TextUtils.isEmpty(this.userInfo.userId)) {
                String fromAccount = SessionHelper.getAccountByUserId(this.userInfo.userId);
                if (!TextUtils.isEmpty(fromAccount)) {
                    NIMClient.getService(MsgService.class).migrateMessages(fromAccount, SdkContext.getAccount(), true);
                }
            }
        }
        AccountManager.saveAccount(this.manager, this.userInfo.userId, SdkContext.getAccount());
        SessionHelper.saveUserData(this.userInfo.data);
        if (this.userInfo.authToken != null) {
            SessionHelper.saveAuthToken(this.userInfo.authToken);
        }
        // Listeners are notified through the main handler, after the save calls above were made on
        // this thread.
        ThreadManager.getMainHandler().post(() -> notifySuccess());
    }

    public void onFailed(int code) {
        ThreadManager.getMainHandler().post(() -> notifyFailed(code));
    }

    public void onException(Throwable exception) {
        // Exceptions carry no code, so the fixed code 1000 is reported instead.
        ThreadManager.getMainHandler().post(() -> notifyError());
    }

    final AccountManager manager;
    final YSFUserInfo userInfo;

    AccountSwitchCallback(AccountManager manager, YSFUserInfo userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    private void notifySuccess() {
        AccountManager.notifyResult(this.manager, 200);
    }

    private void notifyFailed(int enumCode) {
        AccountManager.notifyResult(this.manager, enumCode);
    }

    private void notifyError() {
        AccountManager.notifyResult(this.manager, 1000);
    }
}
