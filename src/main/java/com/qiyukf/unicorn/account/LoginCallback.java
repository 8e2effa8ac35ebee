/*
 * Handles the server's reply to a normal login request and reports the outcome to AccountManager
 * on the main thread. On success it first stores the result with the manager. When the manager
 * holds no current account, it moves messages from the user's earlier account. It then saves the
 * user id, data and token and posts code 200. Failures forward the server code and exceptions
 * report 1000, both through the main handler.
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

class LoginCallback implements RequestCallback<LoginResult> {
    public void onSuccess(LoginResult loginResult) {
        // 登录请求服务器返回结果，按照请求结果开始下一步动作
        AccountManager.saveLoginResult(this.manager, loginResult);
        this.manager.logger.info("MixSDK qiyu account:" + loginResult.getLoginInfo().getAccount());
        // Same migration rule as the switch path: only with no current account, a non-empty user
        // id and a stored account for that id.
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
        // A null token skips the save, so any token saved earlier stays in place; only a non-null
        // one overwrites it.
        if (this.userInfo.authToken != null) {
            SessionHelper.saveAuthToken(this.userInfo.authToken);
        }
        Log.e("jdoe", "setUserInfo: callbackCrm");
        ThreadManager.getMainHandler().post(() -> notifySuccess());
    }

    public void onFailed(int code) {
        ThreadManager.getMainHandler().post(() -> notifyFailed(code));
    }

    public void onException(Throwable exception) {
        ThreadManager.getMainHandler().post(() -> notifyError());
    }

    final AccountManager manager;
    final YSFUserInfo userInfo;

    LoginCallback(AccountManager manager, YSFUserInfo userInfo) {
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
