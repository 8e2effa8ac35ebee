package com.qiyukf.unicorn.api;

/**
 * What the app hears of the visitor's session with the customer service.
 */
public interface SessionCallback {

    /**
     * The visitor was logged out and the SDK's state cleared.
     */
    void onLogout();
}
