package com.qiyukf.nimlib.sdk.auth;

/**
 * The SDK's login to the service.
 */
public interface AuthService {

    /**
     * Ends the SDK's connection to the service.
     */
    void logout();
}
