package com.qiyukf.unicorn.account;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import org.json.JSONObject;

/**
 * The service's answer to a login: the visitor's account to log the SDK in with.
 */
public class LoginResult {
    private final LoginInfo loginInfo;

    LoginResult(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public static LoginResult fromJson(JSONObject json) {
        // A missing "account" key gives a null account, not an empty one.
        return new LoginResult(new LoginInfo(json.optString("account", null)));
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
