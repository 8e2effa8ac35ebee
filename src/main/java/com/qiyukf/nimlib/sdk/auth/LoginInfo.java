package com.qiyukf.nimlib.sdk.auth;

/**
 * The account the SDK logs in with.
 */
public class LoginInfo {

    private final String account;

    /**
     * The account is set only here; the class has no setter.
     */
    public LoginInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
