/*
 * Completes a logout. On success it signs out of the messaging service unless running as a mix
 * SDK, then clears the manager's login info and session and each saved user field. It then
 * notifies the optional session callback and finishes with 200. Failures finish with the server
 * code and exceptions with 408.
 */
package com.qiyukf.unicorn.account;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.session.SessionHelper;

class LogoutCallback implements RequestCallback {
    public void onSuccess(Object param) {
        // In mix SDK mode the messaging login is left untouched and only this SDK's own state is
        // cleared.
        if (!SdkContext.getOptions().isMixSDK) {
            NIMClient.getService(AuthService.class).logout();
            com.qiyukf.nimlib.LoginStatus.apply(StatusCode.UNLOGIN);
        }
        AccountManager.updateLoginInfo(this.manager, null);
        this.manager.logger.info("onForeignLogout status= UNLOGIN");
        AccountManager.clearSession(this.manager, null);
        SessionHelper.setUserId(null);
        SessionHelper.setUserProfile(null);
        SessionHelper.saveUserData(null);
        SessionHelper.saveAuthToken(null);
        // The session callback fires only after all user fields have been cleared, and is skipped
        // when none is set.
        if (SdkContext.getSessionCallback() != null) SdkContext.getSessionCallback().onLogout();
        AccountManager.finishLogout(this.manager, 200);
    }

    public void onFailed(int code) {
        AccountManager.finishLogout(this.manager, code);
        this.manager.logger.info("logout is failed code={}", code);
    }

    public void onException(Throwable exception) {
        AccountManager.finishLogout(this.manager, 408);
        this.manager.logger.info("logout is exception={}", exception);
    }

    final AccountManager manager;

    LogoutCallback(AccountManager manager) {
        this.manager = manager;
    }
}
