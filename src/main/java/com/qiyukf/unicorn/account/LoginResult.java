package com.qiyukf.unicorn.account;

import org.json.JSONObject;

/**
 * The service's answer to a login: the visitor's account.
 */
public class LoginResult {
    private final String account;

    LoginResult(String account) {
        this.account = account;
    }

    public static LoginResult fromJson(JSONObject json) {
        return new LoginResult(json.optString("account", null));
    }

    public String getAccount() {
        return account;
    }
}
