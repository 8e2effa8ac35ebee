package com.qiyukf.nimlib.sdk;

/**
 * The SDK's login status.
 */
public enum StatusCode {
    /**
     * The only value of this enum, so it has no logged-in state.
     */
    UNLOGIN
}
